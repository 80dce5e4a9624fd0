package com.talnora.platform.login.comm.utils;

import android.content.Context;
import android.text.TextUtils;

import com.talnora.core.db.EfunDatabase;
import com.talnora.platform.login.comm.bean.LoginParameters;

/**
 * Reads the login that EfunLoginPlatform.setLoginParams saved as uid_sign_timeStamp.
 */
public class EfunLoginHelper {

    /**
     * The saved login, or "" when there is none.
     */
    public static String fetchLoginReponse(Context context) {
        return EfunDatabase.getSimpleString(context, "Efun.db", "efun_login_info");
    }

    /**
     * User id, sign and timestamp of a saved login; null when there is none or it can't be read.
     */
    public static LoginParameters paresLoginResult(String loginInfo) {
        if (TextUtils.isEmpty(loginInfo)) {
            return null;
        }
        int first = loginInfo.indexOf('_');
        int last = loginInfo.lastIndexOf('_');
        if (first < 0 || last == first) {
            return null;
        }
        try {
            LoginParameters parameters = new LoginParameters();
            parameters.setUserId(Long.parseLong(loginInfo.substring(0, first)));
            parameters.setSign(loginInfo.substring(first + 1, last));
            parameters.setTimestamp(Long.parseLong(loginInfo.substring(last + 1)));
            return parameters;
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
