/*
 * Collects static helpers for the login screens. They copy text to the clipboard, look up strings
 * prefixed with the configured SDK language, save and read the login username and password through
 * EfunCipher in the Efun.db store, check email format, look up integer resources, check the
 * foreground activity and read the usersystem switch. The save methods encrypt before writing and
 * getSavedEfunInfo decrypts after reading, so both sides depend on the same EfunCipher pair.
 */
package com.talnora.os.global.utils;

import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.text.ClipboardManager;
import android.text.TextUtils;

import com.talnora.core.cipher.EfunCipher;
import com.talnora.core.db.EfunDatabase;
import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.os.global.controller.ProxyManager;
import com.talnora.platform.login.comm.bean.SwitchParameters;
import com.talnora.platform.login.comm.callback.OnEfunSwitchCallBack;
import com.talnora.platform.login.comm.utils.EfunSwitchHelper;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Covers the deprecated text ClipboardManager and getRunningTasks used below.
 */
@SuppressWarnings("deprecation")
public class EfunHelper {

    /**
     * 复制文本到剪贴板
     */
    public static void copy(Context context, String str) {
        // Before API 11 only the text ClipboardManager exists. From API 11 on, the content
        // ClipboardManager stores a ClipData labelled uuid that holds str as its only item.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            ClipboardManager myClipboard;
            myClipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            myClipboard.setText(str);
        } else {
            android.content.ClipboardManager myClipboard = null;
            myClipboard = (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("uuid", str);
            myClipboard.setPrimaryClip(clip);
        }
    }

    /**
     * 获取strings.xml下的string，根据SDK配置的language,strings.xml中string文件 命名格式为：zh_hint_tips
     */
    public static String getString(Context cxt, String name) {
        // The language must be configured first: an empty language logs an error and returns an
        // empty string. With language zh and name hint_tips, the resource looked up is
        // zh_hint_tips.
        String lan = EfunResConfiguration.getSDKLanguage(cxt)
                .toLowerCase();
        if (TextUtils.isEmpty(lan)) {
            EfunLogUtil.logE("sdk has not set the value of language,please check it!");
            return "";
        }
        return EfunResourceUtil.findStringByName(cxt, lan + "_" + name);
    }

    /**
     * Expects the username in data[0] and the password in data[1], each encrypted separately. A
     * null array writes nothing, and an array with fewer than two elements throws.
     */
    public static void saveAccountPwdByEfunDES(Context cxt, String[] data) {
        if (data != null) {
            String data0 = EfunCipher.encryptEfunData(data[0]);
            String data1 = EfunCipher.encryptEfunData(data[1]);
            EfunDatabase.saveSimpleInfo(cxt, "Efun.db",
                    Constant.DatabaseValue.LOGIN_USERNAME, data0);
            EfunDatabase.saveSimpleInfo(cxt, "Efun.db",
                    Constant.DatabaseValue.LOGIN_PASSWORD, data1);
        }
    }

    /**
     * Replaces only the stored password and leaves the saved username as it was.
     */
    public static void savePwdByEfunDES(Context cxt, String data) {
        data = EfunCipher.encryptEfunData(data);
        EfunDatabase.saveSimpleInfo(cxt, "Efun.db",
                Constant.DatabaseValue.LOGIN_PASSWORD, data);
    }

    /**
     * 检验邮算格式
     *
     * @param email
     * @return
     */
    public static boolean matchEmailFormat(String email) {
        if (TextUtils.isEmpty(email)) {
            return false;
        }
        return email.matches("^[\\w-]+(\\.[\\w-]+)*@[\\w-]+(\\.[\\w-]+)+$");
    }

    /**
     * Returns two elements, username then password, in the order saveAccountPwdByEfunDES stores
     * them.
     */
    public static String[] getSavedEfunInfo(Context cxt) {
        String[] data = new String[]{
                EfunDatabase.getSimpleString(cxt, "Efun.db",
                        Constant.DatabaseValue.LOGIN_USERNAME),
                EfunDatabase.getSimpleString(cxt, "Efun.db",
                        Constant.DatabaseValue.LOGIN_PASSWORD)};
        return decryptEfunData(data);
    }

    private static String decryptEfunData(String data) {
        // A missing or empty stored value comes back as an empty string and is never passed to the
        // cipher.
        if (TextUtils.isEmpty(data)) {
            return "";

        } else {
            return EfunCipher.decryptEfunData(data);
        }
    }

    /**
     * Decrypts each element into a new array of the same length, leaving the input array
     * unchanged.
     */
    private static String[] decryptEfunData(String[] data) {
        String[] deRet = new String[data.length];
        for (int i = 0; i < data.length; i++) {
            deRet[i] = decryptEfunData(data[i]);
        }
        return deRet;
    }


    /**
     * 根据资源名称获取对对应的integer
     * @param ctx
     * @param resourcesName
     * @return
     */
    public static Integer getIntResByName(Context ctx,String resourcesName)
    {
        // getIdentifier returns 0 when no integer resource has that name. getInteger then throws,
        // the exception is caught and logged, and the method returns 0.
        int resId= ctx.getResources().getIdentifier(resourcesName, "integer", ctx.getPackageName());
        Integer value=0;
        try {
            value= ctx.getResources().getInteger(resId);
        } catch (Exception e) {
            EfunLogUtil.logE("efun", "resourcesName:"+resourcesName);
        }
        return value;
    }

    public static boolean isActivityRunning(Context mContext, String activityClassName) {
        ActivityManager activityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the top task is requested, so this checks whether the named class is the top
        // activity of the most recent task, not whether it exists deeper in the stack.
        List<ActivityManager.RunningTaskInfo> info = activityManager.getRunningTasks(1);
        if (info != null && info.size() > 0) {
            ComponentName component = info.get(0).topActivity;
            // getClassName gives the fully qualified name, so a simple class name passed here
            // would not match.
            if (activityClassName.equals(component.getClassName())) {
                return true;
            }
        }

        return false;
    }

    /**
     * 读取usersystem开关，设置是否显示切换服务器
     */
    public static void initUserSystemSwitch(Context context) {
        // The callback sets ProxyManager's showSwitchServer flag. The flag is false unless the
        // switch returns code 1000 and its response holds a usersystem object whose
        // showSwitchServer is true.
        EfunSwitchHelper.switchInitByTypeNames(context, "usersystem", new OnEfunSwitchCallBack() {
            @Override
            public void switchCallBack(SwitchParameters switchParameters) {
                // An empty code, or any code other than 1000, takes the default and turns the flag
                // off.
                if (TextUtils.isEmpty(switchParameters.getCode())|| !"1000".equals(switchParameters.getCode())) {
                    //服务器开关没有打开的时候为默认配置，直接关闭
                    EfunLogUtil.logD("读取统一设置开关失败");
                    ProxyManager.getInstance().setShowSwitchServer(false);
                } else {
                    try {
                        String response =switchParameters.getResponse();
                        JSONObject totalJson = new JSONObject(response);
                        JSONObject efunAccountJson = totalJson.getJSONObject("usersystem");
                        // optBoolean falls back to false when the key is missing, while a missing
                        // usersystem object throws and lands in the catch, which also sets false.
                        boolean showSwitchServer = efunAccountJson.optBoolean("showSwitchServer", false);
                        ProxyManager.getInstance().setShowSwitchServer(showSwitchServer);
                    } catch (JSONException e) {
                        EfunLogUtil.logD("读取统一设置开关失败");
                        ProxyManager.getInstance().setShowSwitchServer(false);
                    }
                }
            }
        });
    }



}
