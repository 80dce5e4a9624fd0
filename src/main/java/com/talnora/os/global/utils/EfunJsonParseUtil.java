/*
 * Turns a login response JSON string into a LoginResultBean by reading code, message, sign,
 * timestamp, userid and event, with defaults for missing fields.
 */
package com.talnora.os.global.utils;

import android.text.TextUtils;

import com.talnora.core.tools.EfunLogUtil;
import com.talnora.os.global.bean.LoginResultBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析ProxyManager 登录返回的JSON结果
 */
public class EfunJsonParseUtil {


    /**
     * 登录成功时候，解析Json
     *
     * @param result 返回的结果
     * @return 登录返回的Bean对象，result为空时返回null
     */
    public static LoginResultBean parseLoginResult(String result) {
        if (TextUtils.isEmpty(result)) {
            return null;
        }
        // Returns null both for empty input and for text that is not a JSON object, because bean
        // is only assigned after parsing succeeds and the opt reads that follow do not throw.
        LoginResultBean bean = null;
        try {
            JSONObject obj = new JSONObject(result);
            /**构建登录返回的Bean 对象*/
            bean = new LoginResultBean();
            bean.setCode(obj.optString("code", ""));
            bean.setMessage(obj.optString("message", ""));
            bean.setSign(obj.optString("sign", ""));
            bean.setTimestamp(obj.optLong("timestamp", -1));
            // The response key is lowercase userid. A missing or non-numeric value gives -1, the
            // same fallback as timestamp, while the string fields fall back to empty.
            bean.setUserId(obj.optLong("userid", -1));
            bean.setEvent(obj.optString("event", ""));
        } catch (JSONException e) {
            EfunLogUtil.logI("JsonObject Exception");
        }
        return bean;
    }
}
