package com.talnora.core.db;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Simple key-value storage. Each file name (such as "Efun.db") is its own SharedPreferences file.
 */
public class EfunDatabase {

    public static void saveSimpleInfo(Context context, String fileName, String key, String value) {
        getPreferences(context, fileName).edit().putString(key, value).commit();
    }

    /**
     * A key that was never saved reads as "".
     */
    public static String getSimpleString(Context context, String fileName, String key) {
        return getPreferences(context, fileName).getString(key, "");
    }

    private static SharedPreferences getPreferences(Context context, String fileName) {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }
}
