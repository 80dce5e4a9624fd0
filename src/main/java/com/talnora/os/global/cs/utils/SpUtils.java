package com.talnora.os.global.cs.utils;

import android.content.Context;

/**
 * The customer service system's own small settings file.
 */
public class SpUtils {

    private static final String FILE_NAME = "efun_global_cs";

    public static void put(Context context, String key, String value) {
        context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    /**
     * The saved value, or defaultValue when there is none.
     */
    public static String get(Context context, String key, String defaultValue) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).getString(key, defaultValue);
    }
}
