/*
 * Caches the Google advertising ID in a static field. initAdvertisingId looks it up on a
 * background AsyncTask, and getAdvertisingId returns the cached value, or an empty string until
 * that task has stored a non-empty one.
 */
package com.talnora.os.global.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.talnora.core.tools.GoogleAdUtil;

/**
 * google 广告id工具类
 */

public class EfunAdIDUtil {

    private static String advertisingId = "";

    /**
     * 初始化GoogleAd 方法建议初始化时候调用一次
     */
    public static void initAdvertisingId(final Context context) {
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                advertisingId = GoogleAdUtil.getAdvertisingId(context);
                return null;
            }
        }.execute();
    }

    public static String getAdvertisingId(Context context) {
        return TextUtils.isEmpty(advertisingId) ? "" : advertisingId;
    }

}
