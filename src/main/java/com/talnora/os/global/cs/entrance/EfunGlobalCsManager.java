/*
 * Entry point that opens the customer service screens. It needs a non-empty language value in the
 * parameter map; without one it only logs an error. When language is present, it copies every
 * launch parameter into the EfunGlobalCsConfig singleton, saves the language again through
 * SpUtils, and records a country display name. It starts CsPageContainerActivity only if
 * checkConfig passes.
 */
package com.talnora.os.global.cs.entrance;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.talnora.core.tools.EfunLogUtil;
import com.talnora.os.global.cs.CsPageContainerActivity;
import com.talnora.os.global.cs.common.config.EfunGlobalCsConfig;
import com.talnora.os.global.cs.common.constant.LaunchConstant;
import com.talnora.os.global.cs.utils.LanguageUtils;
import com.talnora.os.global.cs.utils.SpUtils;

import java.util.HashMap;
import java.util.Locale;

public class EfunGlobalCsManager {

    /**
     * paramsMap must not be null. Keys other than language may be missing and are then passed on
     * as null.
     */
    public static void startCustomerServiceSystem(Context context, HashMap<String, String> paramsMap){
        if(TextUtils.isEmpty(paramsMap.get(LaunchConstant.LANGUAGE))){
            EfunLogUtil.logE("语言标识为空，全球客服系统需接收语言标识");
        }else{
            EfunGlobalCsConfig.getInstance().setUid(paramsMap.get(LaunchConstant.UID));
            EfunGlobalCsConfig.getInstance().setSign(paramsMap.get(LaunchConstant.SIGN));
            EfunGlobalCsConfig.getInstance().setTimeStamp(paramsMap.get(LaunchConstant.TIMESTAMP));
            EfunGlobalCsConfig.getInstance().setGameCode(paramsMap.get(LaunchConstant.GAME_CODE));
            EfunGlobalCsConfig.getInstance().setLanguage(paramsMap.get(LaunchConstant.LANGUAGE));
            // Language is stored a second time through SpUtils under the same key.
            SpUtils.put(context, LaunchConstant.LANGUAGE, paramsMap.get(LaunchConstant.LANGUAGE));
            EfunGlobalCsConfig.getInstance().setRoleName(paramsMap.get(LaunchConstant.ROLE_NAME));
            EfunGlobalCsConfig.getInstance().setRoleId(paramsMap.get(LaunchConstant.ROLE_ID));
            EfunGlobalCsConfig.getInstance().setServerId(paramsMap.get(LaunchConstant.SERVER_ID));
            EfunGlobalCsConfig.getInstance().setServerName(paramsMap.get(LaunchConstant.SERVER_NAME));
            EfunGlobalCsConfig.getInstance().setRoleLevel(paramsMap.get(LaunchConstant.ROLE_LEVEL));
            Locale locale = LanguageUtils.getLocale(context);
            // Names the locale in Simplified Chinese via Locale.CHINA; a French locale, for
            // example, gets its name in Chinese, not French.
            EfunGlobalCsConfig.getInstance().setCountryName(locale.getDisplayName(Locale.CHINA));//默认用简体
            //全局参数检测
            boolean isPass = EfunGlobalCsConfig.getInstance().checkConfig();
            // The activity starts only after every config field is set, because checkConfig runs
            // on the singleton that was just filled.
            if(isPass){
                Intent intent = new Intent(context, CsPageContainerActivity.class);
                context.startActivity(intent);
            }else{
                EfunLogUtil.logE("打开客服系统失败，请检查参数传递是否正确");
            }
        }

    }
}
