package com.talnora.core.tools;

import android.content.Context;

/**
 * Stand-in for Google Play services' advertising id (not available here): it answers the id that a
 * run or test sets, and "" until one is set.
 */
public class GoogleAdUtil {

    private static volatile String advertisingId = "";

    public static String getAdvertisingId(Context context) {
        return advertisingId;
    }

    public static void setAdvertisingId(String id) {
        advertisingId = id == null ? "" : id;
    }
}
