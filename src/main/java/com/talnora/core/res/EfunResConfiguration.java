package com.talnora.core.res;

import android.content.Context;
import android.text.TextUtils;

import com.talnora.core.db.EfunDatabase;
import com.talnora.core.tools.EfunResourceUtil;

/**
 * The SDK's configuration: game code and login addresses from the settings (res/values), and the
 * SDK language, which EfunSDK sets and which falls back to the efunLanguage setting.
 */
public class EfunResConfiguration {

    private static final String SDK_LANGUAGE_KEY = "efun_sdk_language";

    /**
     * The application context of the first context handed to this class.
     */
    public static Context mContext;

    public static String getGameCode(Context context) {
        return setting(context, "efunGameCode");
    }

    public static String getSDKLanguage(Context context) {
        String language = EfunDatabase.getSimpleString(keep(context), "Efun.db", SDK_LANGUAGE_KEY);
        return TextUtils.isEmpty(language) ? setting(context, "efunLanguage") : language;
    }

    public static void setSDKLanguage(Context context, String language) {
        EfunDatabase.saveSimpleInfo(keep(context), "Efun.db", SDK_LANGUAGE_KEY, language);
    }

    public static String getLoginPreferredUrl(Context context) {
        return setting(context, "efunLoginPreferredUrl");
    }

    public static String getLoginSpareUrl(Context context) {
        return setting(context, "efunLoginSpareUrl");
    }

    private static String setting(Context context, String name) {
        return EfunResourceUtil.findStringByName(keep(context), name);
    }

    private static Context keep(Context context) {
        if (mContext == null && context != null) {
            mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
        return context;
    }
}
