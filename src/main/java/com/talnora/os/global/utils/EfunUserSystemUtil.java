/*
 * Fetches the "usersystem" switch settings and stores the showSwitchServer flag in ProxyManager.
 * One lazily created instance runs the request, and the callback writes true or false into the
 * flag.
 */
package com.talnora.os.global.utils;

import android.content.Context;
import android.text.TextUtils;

import com.talnora.core.tools.EfunLogUtil;
import com.talnora.os.global.controller.ProxyManager;
import com.talnora.platform.login.comm.bean.SwitchParameters;
import com.talnora.platform.login.comm.callback.OnEfunSwitchCallBack;
import com.talnora.platform.login.comm.utils.EfunSwitchHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 统一用户系统开关请求工具类
 */

public class EfunUserSystemUtil {

    private static EfunUserSystemUtil efunUserSystemUtil;

    private EfunUserSystemUtil(){}

    /**
     * Creates the instance on the first call and returns the same one afterwards, with no locking.
     */
    public static EfunUserSystemUtil getInstance(){

        if (efunUserSystemUtil == null) {

            efunUserSystemUtil = new EfunUserSystemUtil();
        }
        return efunUserSystemUtil;
    }

    /**
     * 读取统一用户系统开关设置
     * @param context
     */
    public void initUserSystemSwitch(Context context){
        // The result comes back only in the callback, so the flag keeps its previous value until
        // the callback runs.
        EfunSwitchHelper.switchInitByTypeNames(context, "usersystem", new OnEfunSwitchCallBack() {
            @Override
            public void switchCallBack(SwitchParameters switchParameters) {
                // Only the code "1000" counts as a successful reply; any other or empty code turns
                // the flag off.
                if (!TextUtils.isEmpty(switchParameters.getCode())
                        && "1000".equals(switchParameters.getCode())) {
                    //说明开关返回成功
                    try {
                        String response = switchParameters.getResponse();
                        JSONObject jsonObject = new JSONObject(response);
                        // A missing "usersystem" object or unparsable JSON throws JSONException
                        // and leads to the catch branch.
                        JSONObject usersystem = jsonObject.getJSONObject("usersystem");
                        // A missing or non-boolean value gives false.
                        boolean showSwitchServer = usersystem.optBoolean("showSwitchServer", false);
                        ProxyManager.getInstance().setShowSwitchServer(showSwitchServer);

                    } catch (JSONException e) {
                        EfunLogUtil.logD("读取统一设置开关失败");
                        ProxyManager.getInstance().setShowSwitchServer(false);
                    }
                } else {
                    EfunLogUtil.logD("读取统一设置开关失败");
                    ProxyManager.getInstance().setShowSwitchServer(false);
                }
            }
        });

    }
}
