/*
 * Single entry point for opening the FAQ page: it checks the parameter map, copies its values into
 * the shared config singleton and then starts the FAQ activity, which reads them back from there.
 * Because the activity reads only that singleton, all setters must run before startActivity, and a
 * later call overwrites the previous values and callback.
 */
package com.talnora.os.global.faq.entrance;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.talnora.core.tools.EfunLogUtil;
import com.talnora.os.global.faq.FaqPageContainerActivity;
import com.talnora.os.global.faq.callback.FaqFinishCallback;
import com.talnora.os.global.faq.config.ConfigConstant;
import com.talnora.os.global.faq.config.EfunGlobalFaqConfig;
import com.talnora.os.global.faq.util.LanguageUtil;

import java.util.HashMap;

public class EfunGlobalFaqManager {

    /**
     * 启动FAQ系统
     *
     * @param context     上下文
     * @param paramsMap key的值请使用ConfigConstant类中的常量
     * @param callback    FAQ页面关闭回调
     */
    public static void startFaqSystem(Context context, HashMap<String, String> paramsMap, FaqFinishCallback callback) {
        // 验证各项参数
        if (TextUtils.isEmpty(paramsMap.get(ConfigConstant.LANGUAGE))) {
            // A missing or empty language only logs an error: nothing is stored, no page opens and
            // the callback is never called.
            EfunLogUtil.logE("语言标识为空，全球客服系统需接收语言标识");
        } else {

            // 传递相关参数
            EfunGlobalFaqConfig.getInstance().setUid(paramsMap.get(ConfigConstant.UID)); // 用户UID
            EfunGlobalFaqConfig.getInstance().setSign(paramsMap.get(ConfigConstant.SIGN)); // 用户Sign
            EfunGlobalFaqConfig.getInstance().setTimeStamp(paramsMap.get(ConfigConstant.TIMESTAMP)); // 用户token过期时间戳
            EfunGlobalFaqConfig.getInstance().setGameCode(paramsMap.get(ConfigConstant.GAME_CODE)); // 游戏英文码
            // Language is normalized before storing, e.g. zh_HK becomes zh-TW; the empty check
            // above keeps null from reaching the switch in oldLangToNewLang.
            EfunGlobalFaqConfig.getInstance().setLanguage(LanguageUtil.oldLangToNewLang(paramsMap.get(ConfigConstant.LANGUAGE))); // 语言标识
            EfunGlobalFaqConfig.getInstance().setRoleName(paramsMap.get(ConfigConstant.ROLE_NAME)); // 角色名字
            EfunGlobalFaqConfig.getInstance().setRoleId(paramsMap.get(ConfigConstant.ROLE_ID));  // 角色id
            EfunGlobalFaqConfig.getInstance().setServerId(paramsMap.get(ConfigConstant.SERVER_ID)); // 服务器id
            EfunGlobalFaqConfig.getInstance().setServerName(paramsMap.get(ConfigConstant.SERVER_NAME)); // 服务器名称
            EfunGlobalFaqConfig.getInstance().setRoleLevel(paramsMap.get(ConfigConstant.ROLE_LEVEL)); // 角色等级

            // The whole map is kept too, so the page can pass it on to customer service.
            EfunGlobalFaqConfig.getInstance().setDataMap(paramsMap);

            EfunGlobalFaqConfig.getInstance().setFinishCallback(callback);

            // 启动FAQ系统页面
            Intent intent = new Intent(context, FaqPageContainerActivity.class);
            context.startActivity(intent);
        }
    }
}
