package com.talnora.os.global.cs.utils;

import android.content.Context;

import com.talnora.core.db.EfunDatabase;

/**
 * The customer service system's own small settings file.
 */
public class SpUtils {

    private static final String FILE_NAME = "efun_global_cs";

    public static void put(Context context, String key, String value) {
        EfunDatabase.saveSimpleInfo(context, FILE_NAME, key, value);
    }

    /**
     * The saved value, or "" when there is none.
     */
    public static String get(Context context, String key) {
        return EfunDatabase.getSimpleString(context, FILE_NAME, key);
    }
}
