/*
 * Forwards SDK messages to android.util.Log at debug, info or error level, and the one-argument
 * forms pass the fixed tag. String.valueOf turns a null message into the text "null".
 */
package com.talnora.core.tools;

import android.util.Log;

/**
 * SDK logging under the tag "efun" unless a tag is given.
 */
public class EfunLogUtil {

    private static final String TAG = "efun";

    public static void logD(String msg) {
        logD(TAG, msg);
    }

    public static void logD(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void logI(String msg) {
        logI(TAG, msg);
    }

    public static void logI(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void logE(String msg) {
        logE(TAG, msg);
    }

    public static void logE(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
