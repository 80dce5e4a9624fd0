package com.talnora.os.global.cs.utils;

import android.content.Context;
import android.text.TextUtils;

import com.talnora.os.global.cs.common.constant.CacheConstant;

import java.util.Locale;

/**
 * The Locale of the language the customer service system was started with ("zh_HK", "en-US",
 * "ko"); the device's default when none is stored.
 */
public class LanguageUtils {

    public static Locale getLocale(Context context) {
        String language = SpUtils.get(context, CacheConstant.LANGUAGE);
        if (TextUtils.isEmpty(language)) {
            return Locale.getDefault();
        }
        String[] parts = language.split("[_-]");
        return parts.length > 1 ? new Locale(parts[0], parts[1]) : new Locale(parts[0]);
    }
}
