package com.talnora.os.global.login.entrance;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.talnora.ads.AdsTracker;
import com.talnora.core.db.EfunDatabase;
import com.talnora.os.global.callback.EfunAccountSettingCallback;
import com.talnora.os.global.callback.EfunUiLogoutCallback;
import com.talnora.os.global.controller.ProxyManager;
import com.talnora.os.global.ui.PageContainerActivity;
import com.talnora.os.global.utils.EfunAdIDUtil;
import com.talnora.os.global.utils.EfunHelper;
import com.talnora.platform.login.comm.callback.OnEfunLoginListener;

/**
 * Entry point for login, account setting and passing login results into the SDK.
 */
public class EfunLoginPlatform {

    private static EfunLoginPlatform efunLoginPlatform;

    private EfunLoginPlatform() {

    }

    /**
     * Created on the first call and reused afterwards.
     */
    public static EfunLoginPlatform getInstance() {
        if (efunLoginPlatform == null) {
            efunLoginPlatform = new EfunLoginPlatform();
        }
        return efunLoginPlatform;
    }


    /**
     * 初始化
     *
     * @param context          上下文
     * @param cdnPreferredUr   cdn主平台(可以传null)
     * @param cdnSpareUrl      cdn备用平台(可以传null)
     */
    @Deprecated
    public void init(Context context,  String cdnPreferredUr,String cdnSpareUrl) {
        // Deprecated. The CDN URLs are ignored and only init(context) runs.
        init(context);
    }
    /**
     * 初始化
     *
     * @param cxt           上下文
     */
    public void init(Context cxt) {
        // Prepares the advertising ID, the tracking of the screens' events and the account management switch.
        EfunAdIDUtil.initAdvertisingId(cxt);
        AdsTracker.start();
        /** 账号管理模块开关*/
        EfunHelper.initUserSystemSwitch(cxt);
    }

    /**
     * 登录账号
     * @param context           上下文
     * @param loginListener     登录监听回调
     */
    public void login(Context context,OnEfunLoginListener loginListener) {
        // The listener is stored in ProxyManager before the page starts. The extra
        // login_type=auto_login selects the flow.
        ProxyManager.getInstance().setEfunLoginListener(loginListener);
        Intent intent = new Intent(context, PageContainerActivity.class);
        intent.putExtra("login_type", "auto_login");
        context.startActivity(intent);
    }

    /**
     * 登录账号
     * @param context               上下文
     * @param autoLoginType         自动登录
     * @param loginListener         登录监听回调
     */
    @Deprecated
    public void login(Context context,String autoLoginType,OnEfunLoginListener loginListener) {
        // Deprecated. autoLoginType is ignored, so every login runs as auto_login.
        login(context,loginListener);
    }

    /**
     * 将第三方登录之后的有关参数传递给SDK
     * @param mContext           上下文
     * @param plat_uid           用户短id
     * @param plat_userName      用户名
     * @param plat_timeStamp     用户sessiontoken过期时间(更新时间与过期时间部分)
     * @param plat_sign          用户sessiontoken
     * @param plat_loginType     登录类型
     */
    public void setLoginParams(Context mContext,String plat_uid, String plat_userName, String plat_timeStamp, String plat_sign, String plat_loginType){
        // The values are kept in static fields and saved to Efun.db under "efun_login_info" as
        // uid_sign_timeStamp, e.g. "123_abc_1700000000".
        EfunLoginPlatform.plat_uid = plat_uid;
        EfunLoginPlatform.plat_userName = plat_userName;
        EfunLoginPlatform.plat_timeStamp = plat_timeStamp;
        EfunLoginPlatform.plat_sign = plat_sign;
        EfunLoginPlatform.plat_loginType = plat_loginType;
        //保存到本地的db
        EfunDatabase.saveSimpleInfo(mContext, "Efun.db", "efun_login_info", plat_uid +"_"+ plat_sign +"_"+plat_timeStamp);
    }

    /**
     * 用户退出登录
     * @param mContext                         上下文
     * @param efunUiLogoutCallback             账号登出时监听回调
     */
    public void logout(Context mContext, final EfunUiLogoutCallback efunUiLogoutCallback) {
        EfunDatabase.saveSimpleInfo(mContext, "Efun.db", "efun_login_info", "");
        EfunDatabase.saveSimpleInfo(mContext, "Efun.db", "login_type_key", "");
        plat_uid = plat_userName = plat_timeStamp = plat_sign = plat_loginType = null;
        efunUiLogoutCallback.callback();
    }

    /**
     * 传递给SDK必要的信息，用来展示在个人中心页面
     * @param mContext                 上下文
     * @param uid                      用户id
     * @param roleName                 角色名字
     */
    public void setShowRoldeParams(Context mContext, String uid, String roleName){
        //保存到本地的db
        EfunDatabase.saveSimpleInfo(mContext, "Efun.db", uid, roleName);
    }

    /**
     * 进入用户账号设置页面
     * @param context           上下文
     * @param rolePhoto         角色头像
     * @param serverName        服务器名字
     * @param roleName          角色名字
     * @param roleLevel         角色等级
     * @param efunAccountSettingCallback  账号设置监听回调
     */
    public void accountSetting(Context context, Bitmap rolePhoto, String serverName, String roleName,String roleLevel,EfunAccountSettingCallback efunAccountSettingCallback){
        // The callback and the bitmap travel through ProxyManager. The text fields travel as
        // Intent extras with login_type=account_setting.
        ProxyManager.getInstance().setEfunAccountSettingCallback(efunAccountSettingCallback);
        ProxyManager.getInstance().setPhotoBitmap(rolePhoto);
        Intent intent = new Intent(context, PageContainerActivity.class);
        intent.putExtra("login_type", "account_setting");
        intent.putExtra("server_name",serverName);
        intent.putExtra("role_name",roleName);
        intent.putExtra("role_level",roleLevel);
        context.startActivity(intent);
    }

    /*登录参数*/
    public static String plat_uid;
    public static String plat_userName;
    public static String plat_timeStamp;
    public static String plat_sign;
    public static String plat_loginType;
}
