/*
 * Runs the SDK's account requests for the login screens: email login, device-id ("mac") login,
 * Google and Facebook login or binding, verification codes, and password changes. Each request
 * builds a command and fills in its language and preferred and spare URLs from getRequestInfo. It
 * attaches a callback and hands the command to EfunCommandExecute to run asynchronously. The
 * callback parses the JSON reply and treats code "1000" as success (third-party login and
 * third-party binding also accept "1006"); any other result gets a toast or a dialog. A successful
 * login runs convertBeanToParameters, saveInformation, loginCallback and uploadEvent, then
 * finishes the hosting Activity, and later calls depend on Efun.db keys such as google_id, fb_id,
 * facebook_bussiness_ids, login_type_key and efun_user_id that earlier calls wrote.
 */
package com.talnora.os.global.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talnora.ads.entity.GbUiEvent;
import com.talnora.core.beans.UrlBean;
import com.talnora.core.db.EfunDatabase;
import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.task.EfunCommandCallBack;
import com.talnora.core.task.EfunCommandExecute;
import com.talnora.core.task.command.abstracts.EfunCommand;
import com.talnora.core.tools.EfunLocalUtil;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.core.url.EfunDynamicUrl;
import com.talnora.google.GoogleSignIn;
import com.talnora.google.performance.EfunPERFByCodeClz;
import com.talnora.google.performance.EfunPERFByCodeObj;
import com.talnora.os.global.bean.LoginResultBean;
import com.talnora.os.global.bean.RequestInfoBean;
import com.talnora.os.global.callback.EfunUiRequestCallback;
import com.talnora.os.global.login.entrance.EfunLoginPlatform;
import com.talnora.os.global.network.EfunBindCmd2;
import com.talnora.os.global.network.EfunThirdPlatLoginOrRegCmd3;
import com.talnora.os.global.ui.PageContainerActivity;
import com.talnora.os.global.ui.fragment.SwitchLoginFragment;
import com.talnora.os.global.utils.Constant;
import com.talnora.os.global.utils.EfunAdIDUtil;
import com.talnora.os.global.utils.EfunHelper;
import com.talnora.os.global.utils.EfunJsonParseUtil;
import com.talnora.os.global.utils.EfunResourceHelper;
import com.talnora.os.global.utils.EfunUIHelper;
import com.talnora.platform.login.comm.bean.LoginParameters;
import com.talnora.platform.login.comm.execute.CheckThridHasBindAccount;
import com.talnora.platform.login.comm.execute.EfunChangePasswordCmd;
import com.talnora.platform.login.comm.execute.EfunChangePwdByEmailCmd;
import com.talnora.platform.login.comm.execute.EfunGetVerificationCodeByPhoneCmd;
import com.talnora.platform.login.comm.execute.EfunThirdAccountBindThirdAccountCmd;
import com.talnora.platform.login.comm.execute.EfunUserLoginCmd;
import com.facebook.efun.EfunFacebookProxy;
import com.google.firebase.perf.metrics.Trace;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static and the only field is the PLATFORM constant. State that must outlive a
 * call is kept in Efun.db, in the account saved through EfunHelper, or in EfunLoginPlatform, not
 * in this class.
 */
public class RequestController {

    /**
     * Sent as the platform value with every third-party login, including "mac", Google and
     * Facebook, and with the mac-to-email bind request.
     */
    private static final String PLATFORM = "android";

    /**
     * google第三方登陆
     *
     * @param context
     */
    public static void loginGoogle(final Context context, final String actionType, final EfunUiRequestCallback requestCallback) {
        // Passes the caller's actionType, so a failure during "auto_login" shows the login-fail
        // dialog instead of a toast. The GOOGLE_LOGIN type lets a google_id already stored in
        // Efun.db skip the interactive sign-in.
        googleLoginOrBind(context, ProxyManager.getInstance().getGoogleSignIn(), actionType, Constant.RequestType.GOOGLE_LOGIN, requestCallback);
    }

    /**
     * google第三方绑定
     *
     * @param context
     */
    public static void bindGoogle(final Context context, final EfunUiRequestCallback requestCallback) {
        // The empty actionType makes failures show a toast. BIND_GOOGLE always runs the
        // interactive sign-in, because googleLoginOrBind takes the stored-id shortcut only for
        // GOOGLE_LOGIN.
        googleLoginOrBind(context, ProxyManager.getInstance().getGoogleSignIn(), "", Constant.RequestType.BIND_GOOGLE, requestCallback);
    }

    /**
     * facebook第三方登陆
     *
     * @param context
     */
    public static void loginFacebook(final Context context, final String actionType, final EfunUiRequestCallback requestCallback) {
        // Like loginGoogle, but a fb_id already stored in Efun.db skips the Facebook dialog only
        // when the type is FACEBOOK_LOGIN.
        facebookLoginOrBind(context, ProxyManager.getInstance().getEfunFacebookProxy(), actionType, Constant.RequestType.FACEBOOK_LOGIN, requestCallback);
    }

    /**
     * facebook第三方绑定
     *
     * @param context
     */
    public static void bindFacebook(final Context context, final EfunUiRequestCallback requestCallback) {
        // The empty actionType gives toast-style failures, and BIND_FACEBOOK always opens the
        // Facebook login before the business id is requested.
        facebookLoginOrBind(context, ProxyManager.getInstance().getEfunFacebookProxy(), "", Constant.RequestType.BIND_FACEBOOK, requestCallback);
    }

    /**
     * 邮箱登陆接口
     *
     * @param context
     * @param userName
     * @param password
     */
    public static void emailLogin(final Context context, final String actionType, final String userName, final String password) {
        /**
         *  进行账号登陆请求如果成功（code == 1000）则将用户名密码存入本地，反之，不做处理
         */
        efunLogin(context, actionType, userName, password);
    }

    /**
     * 检查当前账号是否已绑定过
     *
     * @param context
     * @param tId
     */
    public static void checkUidHasBound(final Context context, String tId) {
        // Asks the server which accounts the given user id is bound to and records the first
        // binding type in Efun.db. Nothing is reported back to the caller. A reply that has no
        // "1000" code or cannot be parsed leaves the stored bind info unchanged.
        final String gameCode = EfunResConfiguration.getGameCode(context);

        RequestInfoBean requestInfoBean = getRequestInfo(context);

        CheckThridHasBindAccount thridHasBindAccount = new CheckThridHasBindAccount(context, tId, gameCode, requestInfoBean.getSdkLanguage());
        String msg = EfunResourceUtil.findStringByName(context, "progress_msg");
        thridHasBindAccount.setCommandMsg(msg);
        thridHasBindAccount.setLanguage(requestInfoBean.getSdkLanguage());
        thridHasBindAccount.setPreferredUrl(requestInfoBean.getPreferredUrl());
        thridHasBindAccount.setSparedUrl(requestInfoBean.getSparedUrl());
        thridHasBindAccount.setCallback(new EfunCommandCallBack() {
            @Override
            public void cmdCallBack(EfunCommand efunCommand) {
                String response = efunCommand.getResponse();
                // Only an empty response produces a user-visible message; every other failure in
                // this callback is silent.
                if (TextUtils.isEmpty(response)) {
                    showToastSysError(context);
                } else {
                    try {
                        EfunLogUtil.logI("=======>绑定信息：" + response);
                        JSONObject jsonObject = new JSONObject(response);

                        String resultCode = jsonObject.optString("code");
                        // Only code "1000" updates the local bind record. The message and source
                        // fields are read but not stored.
                        if ("1000".equals(resultCode)) {
                            jsonObject.optString("message");
                            String userName = jsonObject.optString("userName");
                            String strThirds = jsonObject.optString("thirds");
                            jsonObject.optString("source");
                            // "thirds" is a comma-separated list, and only its first entry is
                            // kept. For "efun,google", bind_method becomes "efun" and
                            // bind_user_name is set. For "fb", only bind_method changes to "fb"
                            // and any earlier bind_user_name stays in place.
                            if (!TextUtils.isEmpty(strThirds)) {
                                String[] strThirdArray = strThirds.split(",");
                                if (strThirdArray.length >= 1) {
                                    String thirdType = strThirdArray[0];

                                    EfunDatabase.saveSimpleInfo(context, "Efun.db", "bind_method", thirdType);

                                    if ("efun".equals(thirdType)) {
                                        EfunDatabase.saveSimpleInfo(context, "Efun.db", "bind_user_name", userName);
                                    }
                                }
                            }
                        }
                    } catch (JSONException e) {
                        // A malformed JSON reply is only logged, so nothing tells the user the
                        // check failed.
                        Log.d("efun", "json resolve error :" + e.getMessage());
                    }
                }
            }
        });
        // The request runs asynchronously and this method returns at once. The callback runs
        // later, when the command completes.
        EfunCommandExecute.getInstance().asynExecute(context, thridHasBindAccount);
    }


    /**
     * 发送邮箱验证码
     *
     * @param context
     * @param email
     * @param requestCallback
     */
    public static void efunEmailGetVecode(final Context context, String email, final EfunUiRequestCallback requestCallback) {
        RequestInfoBean requestInfoBean = getRequestInfo(context);

        // The email goes in the second argument and the first argument is left empty. The same
        // command class serves email verification codes here.
        EfunGetVerificationCodeByPhoneCmd cmd = new EfunGetVerificationCodeByPhoneCmd(context, "", email, "0");
        String msg = EfunResourceUtil.findStringByName(context, "progress_msg");
        cmd.setCommandMsg(msg);
        cmd.setLanguage(requestInfoBean.getSdkLanguage());
        cmd.setPreferredUrl(requestInfoBean.getPreferredUrl());
        cmd.setSparedUrl(requestInfoBean.getSparedUrl());
        cmd.setCallback(new EfunCommandCallBack() {
            @Override
            public void cmdCallBack(EfunCommand command) {
                try {
                    String response = command.getResponse();
                    if (TextUtils.isEmpty(response)) {
                        showToastSysError(context);
                    } else {
                        LoginResultBean loginResultBean = EfunJsonParseUtil.parseLoginResult(response);
                        // A reply that cannot be parsed, or one without a code, is treated the
                        // same as no reply and shows the network-timeout toast.
                        if (loginResultBean == null || TextUtils.isEmpty(loginResultBean.getCode())) {
                            showToastSysError(context);
                        } else {
                            final String resultCode = loginResultBean.getCode();
                            final String resultMessage = loginResultBean.getMessage();
                            // On success the server's message is shown and then the caller is
                            // notified. A failure shows the same kind of toast but never calls
                            // onFinish, so the caller stays in its current state.
                            if ("1000".equals(resultCode)) {
                                EfunLogUtil.logI("获取验证码成功");
                                Toast.makeText(context, resultMessage, Toast.LENGTH_LONG).show();
                                if (requestCallback != null) {
                                    requestCallback.onFinish();
                                }
                            } else {
                                Toast.makeText(context, resultMessage, Toast.LENGTH_LONG).show();
                                EfunLogUtil.logI("获取验证码失败：resultCode=" + resultCode + " ,resultMessage=" + resultMessage);
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any exception in handling the reply is printed and swallowed, and the caller
                    // gets no onFinish.
                    e.printStackTrace();
                }
            }
        });
        EfunCommandExecute.getInstance().asynExecute(context, cmd);

    }

    /**
     * mac登陆（使用广告ID）
     *
     * @param context
     */
    public static void advertiserIdLogin(final Context context, final String actionType, final String advertiserId) {
        // Uses the caller-supplied advertiser id as the device identifier. It sends the same "mac"
        // plate and MAC_LOGIN type as macLogin, so both paths reach the server as the same kind of
        // login.
        String macStr = advertiserId;
        String platForm = PLATFORM;
        String thirdPlate = "mac";
        efunThirdPlatformLoginOrReg(context, actionType, macStr, platForm, thirdPlate, Constant.RequestType.MAC_LOGIN);
    }

    /**
     * mac登陆
     *
     * @param context
     */
    public static void macLogin(final Context context, final String actionType) {
        // The device identifier comes from EfunLocalUtil.getEfunUUid on the application context.
        // Unlike macBindEmail, there is no advertising-id fallback if it is empty.
        String macStr = EfunLocalUtil.getEfunUUid(context.getApplicationContext());
        String platForm = PLATFORM;
        String thirdPlate = "mac";
        efunThirdPlatformLoginOrReg(context, actionType, macStr, platForm, thirdPlate, Constant.RequestType.MAC_LOGIN);
    }

    /**
     * 邮箱找回密码接口
     *
     * @param context
     * @param email
     * @param password 新密码
     */
    public static void efunRetrievePasswordByEmail(final Context context, final String email, final String password, final String vercode, final EfunUiRequestCallback requestCallback) {
        RequestInfoBean requestInfoBean = getRequestInfo(context);

        // The email fills two argument positions, next to the literal "email" and the verification
        // code. The new password travels in the third position.
        EfunChangePwdByEmailCmd changePasswordCmd = new EfunChangePwdByEmailCmd(context, email, password, "email", email, vercode);
        String msg = EfunResourceUtil.findStringByName(context, "progress_msg");
        changePasswordCmd.setCommandMsg(msg);
        changePasswordCmd.setLanguage(requestInfoBean.getSdkLanguage());
        changePasswordCmd.setPreferredUrl(requestInfoBean.getPreferredUrl());
        changePasswordCmd.setSparedUrl(requestInfoBean.getSparedUrl());
        changePasswordCmd.setCallback(new EfunCommandCallBack() {
            @Override
            public void cmdCallBack(EfunCommand command) {
                try {
                    String response = command.getResponse();
                    if (TextUtils.isEmpty(response)) {
                        showToastSysError(context);
                    } else {
                        LoginResultBean loginResultBean = EfunJsonParseUtil.parseLoginResult(response);
                        if (loginResultBean == null || TextUtils.isEmpty(loginResultBean.getCode())) {
                            showToastSysError(context);
                        } else {
                            final String resultCode = loginResultBean.getCode();
                            final String resultMessage = loginResultBean.getMessage();

                            // On success the locally remembered password is replaced only when
                            // this email matches the saved account (see updatePassword), and then
                            // the caller is notified.
                            if ("1000".equals(resultCode)) {
                                /**
                                 * 修改当前登陆用户的密码
                                 */
                                updatePassword(context, email, password);
                                if (requestCallback != null) {
                                    requestCallback.onFinish();
                                }
                            }

                            // The server message is shown for both outcomes, after onFinish on
                            // success.
                            Toast.makeText(context, resultMessage, Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        EfunCommandExecute.getInstance().asynExecute(context, changePasswordCmd);

    }

    /**
     * 重置密码
     *
     * @param context
     * @param userName
     * @param password
     * @param newPassWord
     */
    public static void efunResetPassword(final Context context, final String userName, final String password, final String newPassWord, final EfunUiRequestCallback requestCallback) {
        RequestInfoBean requestInfoBean = getRequestInfo(context);

        // The command holds the application context, while the callback keeps the caller's context
        // for its toasts.
        EfunChangePasswordCmd cmd = new EfunChangePasswordCmd(context.getApplicationContext(), userName, password, newPassWord);
        String msg = EfunResourceUtil.findStringByName(context, "progress_msg");
        cmd.setCommandMsg(msg);
        cmd.setLanguage(requestInfoBean.getSdkLanguage());
        cmd.setPreferredUrl(requestInfoBean.getPreferredUrl());
        cmd.setSparedUrl(requestInfoBean.getSparedUrl());
        cmd.setCallback(new EfunCommandCallBack() {
            @Override
            public void cmdCallBack(EfunCommand command) {
                try {
                    String response = command.getResponse();
                    if (TextUtils.isEmpty(response)) {
                        showToastSysError(context);
                    } else {
                        LoginResultBean loginResultBean = EfunJsonParseUtil.parseLoginResult(response);
                        if (loginResultBean == null || TextUtils.isEmpty(loginResultBean.getCode())) {
                            showToastSysError(context);
                        } else {
                            final String resultCode = loginResultBean.getCode();
                            final String resultMessage = loginResultBean.getMessage();


                            // Stores newPassWord, not the old password, so the next auto-filled
                            // login uses the changed credentials.
                            if ("1000".equals(resultCode)) {
                                /**
                                 * 修改当前登陆用户的密码
                                 */
                                updatePassword(context, userName, newPassWord);
                                if (requestCallback != null) {
                                    requestCallback.onFinish();
                                }


                            }

                            // Unlike efunRetrievePasswordByEmail, an empty server message is
                            // skipped rather than shown as an empty toast.
                            if (!TextUtils.isEmpty(resultMessage)) {
                                Toast.makeText(context, resultMessage, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        EfunCommandExecute.getInstance().asynExecute(context, cmd);
    }


    /**
     * 修改当前登陆用户的密码
     *
     * @param context
     * @param newPassWord
     */
    private static void updatePassword(Context context, String username, String newPassWord) {
        // Element 0 of the saved info is taken as the remembered account name.
        String[] userInfo = EfunHelper.getSavedEfunInfo(context);
        String localLoginEmail = "";
        // A null or empty array leaves localLoginEmail empty, so the comparison below decides
        // whether to overwrite anything.
        if (!(userInfo == null || userInfo.length < 1)) {
            localLoginEmail = userInfo[0];
        }

        /**
         * 找回密码的与本地登陆的是相同版账号，则更改本地记住的密码
         */
        if (localLoginEmail.equals(username)) {
            // Only the stored password is rewritten; the remembered account name stays as it was.
            EfunHelper.savePwdByEfunDES(context, newPassWord);
        }
    }

    /**
     * 使用邮箱、密码登录
     */
    private static void efunLogin(final Context context, final String actionType, final String userName, final String password) {
        // The trace starts before the request is queued and is stopped in the callback's finally
        // block. It therefore covers the network round trip plus the reply handling, such as the
        // listener calls and finishing the Activity.
        Trace login_efun_trace = EfunPERFByCodeClz.getInstance().startPerformance("Efun_Login_efun");

        RequestInfoBean requestInfoBean = getRequestInfo(context);

        // The command gets the application context, but the callback casts the original context to
        // Activity, so callers must pass an Activity.
        EfunUserLoginCmd command = new EfunUserLoginCmd(context.getApplicationContext(), userName, password,
                requestInfoBean.getAdvertisersName(), requestInfoBean.getPartnerName());
        String msg = EfunResourceUtil.findStringByName(context, "progress_msg");
        command.setCommandMsg(msg);
        command.setLanguage(requestInfoBean.getSdkLanguage());
        command.setPreferredUrl(requestInfoBean.getPreferredUrl());
        command.setSparedUrl(requestInfoBean.getSparedUrl());
        command.setCallback(new EfunCommandCallBack() {

            @Override
            public void cmdCallBack(EfunCommand command) {
                try {
                    String response = command.getResponse();
                    // There are three failure kinds. An empty reply gives a short toast. A reply
                    // that cannot be parsed, or has no code, opens the connect-fail dialog, whose
                    // buttons end the flow with code "10001". A non-"1000" code gives a dialog or
                    // a toast depending on actionType.
                    if (TextUtils.isEmpty(response)) {
                        showToastSysError(context);
                        // Each outcome creates an EfunPERFByCodeObj tagged with its own name:
                        // login_faile, login_success or login_exception.
                        new EfunPERFByCodeObj("login_faile") {
                            @Override
                            public void doWork() {

                            }
                        };
                    } else {
                        LoginResultBean loginResultBean = EfunJsonParseUtil.parseLoginResult(response);
                        if (loginResultBean == null || TextUtils.isEmpty(loginResultBean.getCode())) {
                            showConnectFailDialog(context);
                            new EfunPERFByCodeObj("login_faile") {
                                @Override
                                public void doWork() {

                                }
                            };
                        } else {
                            final String resultCode = loginResultBean.getCode();
                            final String resultMessage = loginResultBean.getMessage();


                            if ("1000".equals(resultCode)) {
                                /**
                                 * 用户输入的用户名、密码正确则将用户密码保存进数据库下次自动写入密码框中
                                 */
                                EfunHelper.saveAccountPwdByEfunDES(context, new String[]{userName, password});

                                //设置登陆信息
                                LoginParameters loginParam = convertBeanToParameters(loginResultBean);
                                // The email is stored as the platform user name with login type
                                // "email". This also writes login_type_key, which
                                // efunThirdPlatformLoginOrReg reads to tell a first login apart.
                                saveInformation(context, loginParam, userName, "email");
                                // Listeners receive the LoginParameters before the event is posted
                                // and before the Activity finishes.
                                loginCallback(loginParam);

                                /**
                                 * 事件监听
                                 */
                                uploadEvent(context, loginResultBean.getEvent(), Constant.RequestType.EMAIL_LOGIN, loginResultBean);

                                /**
                                 * 登陆成功之后在登陆fragment，直接finish当前页面
                                 */
                                ((Activity) context).finish();

                                // The success tag is created after finish() has already been
                                // requested on the Activity.
                                new EfunPERFByCodeObj("login_success") {
                                    @Override
                                    public void doWork() {

                                    }
                                };
                            } else {
                                // For "auto_login", the dialog is opened with showLoginPage true,
                                // so confirming opens SwitchLoginFragment and the user can pick
                                // another method. For manual login only a toast appears and the
                                // page stays open.
                                if ("auto_login".equals(actionType)) {
                                    showLoginFailDialog((Activity) context, resultMessage, true);
                                } else {
                                    Toast.makeText(context, resultMessage, Toast.LENGTH_LONG).show();
                                }
                                new EfunPERFByCodeObj("login_faile") {
                                    @Override
                                    public void doWork() {

                                    }
                                };
                            }

                        }
                    }
                } catch (Exception e) {
                    // A failure anywhere in handling, including a context that is not an Activity,
                    // lands here. The user sees nothing and the trace is still stopped.
                    e.printStackTrace();
                    Log.e("efun", "exception:" + e.getMessage());
                    new EfunPERFByCodeObj("login_exception") {
                        @Override
                        public void doWork() {

                        }
                    };
                } finally {
                    // Runs on every path, including exceptions, so each trace that reaches this
                    // callback is closed exactly once.
                    EfunPERFByCodeClz.getInstance().stopPerformance(login_efun_trace);
                }

            }
        });
        EfunCommandExecute.getInstance().asynExecute(context, command);
    }

    /**
     * 第三方登录、注册请求
     *
     * @param context
     */
    private static void efunThirdPlatformLoginOrReg(final Context context, final String actionType,
                                                    final String thirdPlateId, final String platForm, final String thirdPlate, final int
                                                            requestType) {
        // The trace name carries the plate, for example "Efun_Login_google", "Efun_Login_fb" or
        // "Efun_Login_mac".
        Trace login_third_trace = EfunPERFByCodeClz.getInstance().startPerformance("Efun_Login_" + thirdPlate);

        RequestInfoBean requestInfoBean = getRequestInfo(context);

        // The Facebook business ids are read from Efun.db and sent for every plate, not just "fb".
        // They hold whatever facebookRequestBussinessId last stored, or nothing if it never ran.
        String businessIds = EfunDatabase.getSimpleString(context.getApplicationContext(), "Efun.db", "facebook_bussiness_ids");
        EfunThirdPlatLoginOrRegCmd3 thirdPlatLoginOrRegCmd = new EfunThirdPlatLoginOrRegCmd3(context.getApplicationContext(), thirdPlateId,
                requestInfoBean.getAdvertisersName(), requestInfoBean.getPartnerName(), platForm, thirdPlate, businessIds);
        String msg = EfunResourceUtil.findStringByName(context, "progress_msg");
        thirdPlatLoginOrRegCmd.setCommandMsg(msg);
        thirdPlatLoginOrRegCmd.setLanguage(requestInfoBean.getSdkLanguage());
        thirdPlatLoginOrRegCmd.setPreferredUrl(requestInfoBean.getPreferredUrl());
        thirdPlatLoginOrRegCmd.setSparedUrl(requestInfoBean.getSparedUrl());
        thirdPlatLoginOrRegCmd.setCallback(new EfunCommandCallBack() {

            @Override
            public void cmdCallBack(EfunCommand command) {
                try {
                    String response = command.getResponse();
                    if (TextUtils.isEmpty(response)) {
                        showToastSysError(context);
                        new EfunPERFByCodeObj("login_faile") {
                            @Override
                            public void doWork() {

                            }
                        };
                    } else {
                        LoginResultBean loginResultBean = EfunJsonParseUtil.parseLoginResult(response);
                        if (loginResultBean == null || TextUtils.isEmpty(loginResultBean.getCode())) {
                            showConnectFailDialog(context);
                            new EfunPERFByCodeObj("login_faile") {
                                @Override
                                public void doWork() {

                                }
                            };
                        } else {
                            final String resultCode = loginResultBean.getCode();
                            final String resultMessage = loginResultBean.getMessage();
                            // Both "1000" and "1006" take the success path here, and both are
                            // handled the same way.
                            if ("1000".equals(resultCode) || "1006".equals(resultCode)) {
                                /**
                                 * 设置登陆信息
                                 */

                                //首次登陆时查询绑定信息
                                String saveLastLoginType = EfunDatabase.getSimpleString(context, "Efun.db", "login_type_key");
                                // login_type_key is empty only when saveInformation has never run
                                // on this install. It must be read here, before saveInformation at
                                // the next step overwrites it.
                                if (TextUtils.isEmpty(saveLastLoginType)) {
                                    // Starts a separate asynchronous bind check that does not
                                    // block this login. The numeric user id becomes a string by
                                    // concatenation.
                                    checkUidHasBound(context, loginResultBean.getUserId() + "");
                                }

                                LoginParameters loginParam = convertBeanToParameters(loginResultBean);
                                // The third-party id, such as the Google id, the fb id or the
                                // device id, is stored as the platform user name, and the plate as
                                // the login type.
                                saveInformation(context, loginParam, thirdPlateId, thirdPlate);
                                loginCallback(loginParam);

                                /**
                                 * 事件监听
                                 */
                                uploadEvent(context, loginResultBean.getEvent(), requestType, loginResultBean);

                                /**
                                 * 登陆成功之后直接finish当前页面
                                 */
                                ((Activity) context).finish();
                                new EfunPERFByCodeObj("login_success") {
                                    @Override
                                    public void doWork() {

                                    }
                                };
                            } else {
                                // Same rule as email login: "auto_login" opens the dialog that
                                // leads back to the login page, and any other actionType shows a
                                // toast. The Google and Facebook callbacks pass an empty
                                // actionType, so only cached-id and mac logins can reach the
                                // dialog.
                                if ("auto_login".equals(actionType)) {
                                    showLoginFailDialog((Activity) context, resultMessage, true);
                                } else {
                                    Toast.makeText(context, resultMessage, Toast.LENGTH_LONG).show();
                                }
                                new EfunPERFByCodeObj("login_faile") {
                                    @Override
                                    public void doWork() {

                                    }
                                };
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("efun", "exception:" + e.getMessage());
                    new EfunPERFByCodeObj("login_exception") {
                        @Override
                        public void doWork() {

                        }
                    };
                } finally {
                    // Closes the trace on every outcome, including exceptions thrown while
                    // handling the reply.
                    EfunPERFByCodeClz.getInstance().stopPerformance(login_third_trace);
                }
            }

        });
        EfunCommandExecute.getInstance().asynExecute(context, thirdPlatLoginOrRegCmd);
    }


    /**
     * mac账号绑定第三方账号
     *
     * @param context
     * @param tIdStr
     * @param thirdPlate
     * @param userName
     */
    public static void macBindThirdAccount(final Context context, final String tIdStr, final String thirdPlate, final String userName, final EfunUiRequestCallback requestCallback) {
        // Binds the third-party id to the account named by userName. The Google and Facebook bind
        // flows pass the efun_user_id stored by the last successful login.
        RequestInfoBean requestInfoBean = getRequestInfo(context);

        EfunThirdAccountBindThirdAccountCmd thirdAccountBindCmd = new EfunThirdAccountBindThirdAccountCmd(context, userName, tIdStr,
                thirdPlate, requestInfoBean.getAdvertisersName(), requestInfoBean.getPartnerName());
        String msg = EfunResourceUtil.findStringByName(context, "progress_msg");
        thirdAccountBindCmd.setCommandMsg(msg);
        thirdAccountBindCmd.setLanguage(requestInfoBean.getSdkLanguage());
        thirdAccountBindCmd.setPreferredUrl(requestInfoBean.getPreferredUrl());
        thirdAccountBindCmd.setSparedUrl(requestInfoBean.getSparedUrl());
        thirdAccountBindCmd.setCallback(new EfunCommandCallBack() {
            @Override
            public void cmdCallBack(EfunCommand efunCommand) {
                try {
                    String response = efunCommand.getResponse();
                    if (TextUtils.isEmpty(response)) {
                        showToastSysError(context);
                    } else {
                        LoginResultBean loginResultBean = EfunJsonParseUtil.parseLoginResult(response);
                        if (loginResultBean == null || TextUtils.isEmpty(loginResultBean.getCode())) {
                            showToastSysError(context);
                        } else {
                            final String resultCode = loginResultBean.getCode();
                            final String resultMessage = loginResultBean.getMessage();
                            // Success stores the plate ("google" or "fb") as bind_method straight
                            // away, so the local bind state matches without another
                            // checkUidHasBound round trip.
                            if ("1000".equals(resultCode) || "1006".equals(resultCode)) {
                                Toast.makeText(context, resultMessage, Toast.LENGTH_SHORT).show();
                                EfunDatabase.saveSimpleInfo(context, "Efun.db", "bind_method", thirdPlate);
                                if (requestCallback != null) {
                                    requestCallback.onFinish();
                                }
                            } else {
                                Toast.makeText(context, resultMessage, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                } catch (Exception e) {
                    // Exceptions are logged under a login-related message and swallowed, and
                    // requestCallback is not notified.
                    e.printStackTrace();
                    Log.e("efun", "third platform login exception:" + e.getMessage());
                }
            }
        });
        EfunCommandExecute.getInstance().asynExecute(context, thirdAccountBindCmd);
    }

    /**
     * mac账号绑定邮箱
     *
     * @param act
     * @param userName
     * @param password
     * @param vercode
     */
    public static void macBindEmail(final Context act, final String userName, final String password, String vercode, final EfunUiRequestCallback requestCallback) {
        // If getEfunUUid gives an empty id, the advertising id is used instead, so the bind
        // request always carries some device identifier when either source has one.
        String mUuid = EfunLocalUtil.getEfunUUid(act);
        if (TextUtils.isEmpty(mUuid)) {
            mUuid = EfunAdIDUtil.getAdvertisingId(act);
        }

        RequestInfoBean requestInfoBean = getRequestInfo(act);

        // Binds the "mac" device account to the email account. Two positions are filled with empty
        // strings, and the verification code goes last.
        EfunBindCmd2 cmd = new EfunBindCmd2(act.getApplicationContext(), mUuid, "", password, userName, "mac", PLATFORM, requestInfoBean
                .getAdvertisersName(), requestInfoBean.getPartnerName(), "", vercode);
        String msg = EfunResourceUtil.findStringByName(act, "progress_msg");
        cmd.setCommandMsg(msg);
        cmd.setLanguage(requestInfoBean.getSdkLanguage());
        cmd.setPreferredUrl(requestInfoBean.getPreferredUrl());
        cmd.setSparedUrl(requestInfoBean.getSparedUrl());
        cmd.setCallback(new EfunCommandCallBack() {
            @Override
            public void cmdCallBack(EfunCommand command) {
                String response = command.getResponse();
                if (TextUtils.isEmpty(response)) {
                    showToastSysError(act);
                } else {
                    LoginResultBean loginResultBean = EfunJsonParseUtil.parseLoginResult(response);
                    if (loginResultBean == null || TextUtils.isEmpty(loginResultBean.getCode())) {
                        showToastSysError(act);
                    } else {
                        final String resultCode = loginResultBean.getCode();
                        final String resultMessage = loginResultBean.getMessage();

                        // Only "1000" counts as success here; "1006" is not accepted as it is in
                        // macBindThirdAccount. On success the bind method, bind user name and
                        // account credentials are saved so that later email logins can auto-fill,
                        // and no toast is shown.
                        if ("1000".equals(resultCode)) {
                            EfunDatabase.saveSimpleInfo(act, "Efun.db", "bind_method", "efun");
                            EfunDatabase.saveSimpleInfo(act, "Efun.db", "bind_user_name", userName);
                            EfunHelper.saveAccountPwdByEfunDES(act, new String[]{userName, password});
                            if (requestCallback != null) {
                                requestCallback.onFinish();
                            }
                        } else {
                            // On failure only the server message is shown, and the caller is not
                            // notified.
                            Toast.makeText(act, resultMessage, Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }
        });
        EfunCommandExecute.getInstance().asynExecute(act, cmd);


    }

    /**
     * 调用接口进行Google登陆或绑定
     */
    private static void googleLoginOrBind(final Context context, final GoogleSignIn googleSignIn, final String actionType, final int
            requestType, final EfunUiRequestCallback requestCallback) {
        // With no GoogleSignIn instance the call ends here after logging. Neither the caller's
        // callback nor any toast is triggered.
        if (googleSignIn == null) {
            EfunLogUtil.logE("googleSignIn = null");
            return;
        }
        // A google_id cached by an earlier successful sign-in lets a login go straight to the
        // server.
        String googleId = EfunDatabase.getSimpleString(context.getApplicationContext(), "Efun.db", "google_id");
        getRequestInfo(context);
        // Both conditions are required, so binding and info requests always go through interactive
        // sign-in even when an id is cached.
        if (!TextUtils.isEmpty(googleId) && requestType == Constant.RequestType.GOOGLE_LOGIN) {
            final String thirdPlate = "google";
            final String platForm = PLATFORM;
            efunThirdPlatformLoginOrReg(context, actionType, googleId, platForm, thirdPlate, requestType);
        } else {
            // The sign-in result arrives asynchronously through the callback, and all later steps
            // happen inside it.
            googleSignIn.startSignIn(new GoogleSignIn.GoogleSignInCallBack() {
                @Override
                public void failure() {
                    final String googleFailStr = EfunResourceHelper.getInstance().getStringByName(context, "toast_google_login_Error");
                    // During "auto_login" the fail dialog sends the user back to the login page.
                    // Otherwise a toast is shown, and only an OBTAIN_THIRD_INFO caller is told the
                    // request finished.
                    if ("auto_login".equals(actionType)) {
                        showLoginFailDialog((Activity) context, googleFailStr, true);
                    } else {
                        Toast.makeText(context, googleFailStr, Toast.LENGTH_LONG).show();
                        Log.e("efun", "google login fail!");
                        if (requestType == Constant.RequestType.OBTAIN_THIRD_INFO) {
                            requestCallback.onFinish();
                        }
                    }
                }

                @Override
                public void success(String googleId, String nickname, String email) {
                    EfunLogUtil.logI("google login success, googleId = " + googleId + " ,nickName = " + nickname);
                    // The id and nickname are stored before dispatching, so the next GOOGLE_LOGIN
                    // uses the cached id without showing sign-in again.
                    EfunDatabase.saveSimpleInfo(context, "Efun.db", "google_id", googleId);
                    EfunDatabase.saveSimpleInfo(context, "Efun.db", "google_nickname", nickname);
                    final String platForm = PLATFORM;
                    final String thirdPlate = "google";
                    if (requestType == Constant.RequestType.GOOGLE_LOGIN) {
                        // The empty actionType means a server-side failure after interactive
                        // sign-in shows a toast, not the auto-login dialog.
                        efunThirdPlatformLoginOrReg(context, "", googleId, platForm, thirdPlate, requestType);
                    } else if (requestType == Constant.RequestType.BIND_GOOGLE) {
                        // efun_user_id was written by saveInformation at the last successful
                        // login, so the Google id is bound to that account.
                        final String userName = EfunDatabase.getSimpleString(context, "Efun.db", "efun_user_id");
                        macBindThirdAccount(context, googleId, thirdPlate, userName, requestCallback);
                    } else {
                        // Any other request type, such as OBTAIN_THIRD_INFO, only needs the stored
                        // id and nickname, so the caller is told to continue.
                        requestCallback.onFinish();
                    }
                }
            });
        }
    }

    /**
     * 调用接口处理Facebook登陆或绑定
     */
    private static void facebookLoginOrBind(final Context context, final EfunFacebookProxy efunFacebookProxy, final String actionType, final
    int requestType, final EfunUiRequestCallback requestCallback) {
        // Same rule as the Google path: a missing proxy just logs and returns without notifying
        // anyone.
        if (efunFacebookProxy == null) {
            EfunLogUtil.logE("efunFacebookProxy = null");
            return;
        }
        // fb_id is only written after a business id is fetched, so a cached id means business ids
        // were stored on the same run.
        String fbId = EfunDatabase.getSimpleString(context, "Efun.db", "fb_id");
        if (!TextUtils.isEmpty(fbId) && requestType == Constant.RequestType.FACEBOOK_LOGIN) {
            final String thirdPlate = "fb";
            final String platForm = PLATFORM;
            efunThirdPlatformLoginOrReg(context, actionType, fbId, platForm, thirdPlate, requestType);
        } else {
            // The Facebook login needs an Activity, so the context cast is a precondition of this
            // path.
            efunFacebookProxy.fbLogin((Activity) context, new EfunFacebookProxy.EfunFbLoginCallBack() {
                @Override
                public void onError(String message) {
                    String facebookFailStr = EfunResourceHelper.getInstance().getStringByName(context, "toast_facebook_login_Error");
                    if ("auto_login".equals(actionType)) {
                        showLoginFailDialog((Activity) context, facebookFailStr, true);
                    } else {
                        // Outside auto-login the error is only a toast; the caller's callback is
                        // not notified.
                        toast(context, "toast_facebook_login_Error");
                    }
                }

                @Override
                public void onSuccess(EfunFacebookProxy.User user) {
                    EfunLogUtil.logI("fb login success, fbUserId=" + user.getUserId() + " , nickName = " + user.getName());
                    // When the login result has no name, the profile is fetched first so
                    // fb_nickname is not stored empty. A profile error or cancel quietly stops the
                    // flow.
                    if (TextUtils.isEmpty(user.getName())) {
                        efunFacebookProxy.getMyProfile((Activity) context, new EfunFacebookProxy.EfunFbLoginCallBack() {

                            // Profile errors end the flow with no toast and no callback.
                            @Override
                            public void onError(String message) {
                            }

                            @Override
                            public void onSuccess(EfunFacebookProxy.User user) {
                                EfunLogUtil.logI("getMyProfile ====> fbUserId=" + user.getUserId() + " , nickName = " + user.getName());
                                facebookRequestBussinessId(user, efunFacebookProxy, context, requestType, requestCallback);
                            }

                            @Override
                            public void onCancel() {
                            }
                        });
                    } else {
                        // A name is already present, so the business-id request runs directly with
                        // the login result.
                        facebookRequestBussinessId(user, efunFacebookProxy, context, requestType, requestCallback);
                    }
                }

                @Override
                public void onCancel() {
                    // Cancelling shows the error toast, even during auto-login, and no dialog is
                    // opened.
                    toast(context, "toast_facebook_login_Error");
                }
            });
        }
    }

    /**
     * 请求businessId
     */
    private static void facebookRequestBussinessId(final EfunFacebookProxy.User user, final EfunFacebookProxy efunFacebookProxy, final Context context, final int
            requestType, final EfunUiRequestCallback requestCallback) {
        // The business id must arrive before anything is stored. On error nothing is written, so
        // the cached-id shortcut stays unavailable.
        efunFacebookProxy.requestBusinessId((Activity) context, new EfunFacebookProxy.EfunFbBusinessIdCallBack() {
            @Override
            public void onError() {
                toast(context, "toast_facebook_login_Error");
                // Only OBTAIN_THIRD_INFO callers are told the request finished after an error.
                // Login and bind callers just see the toast.
                if (requestType == Constant.RequestType.OBTAIN_THIRD_INFO && requestCallback != null) {
                    requestCallback.onFinish();
                }
            }

            @Override
            public void onSuccess(String businessId) {
                Log.i("efun", "facebook Success Login get businessId");
                // The business id is saved before efunThirdPlatformLoginOrReg runs, because that
                // method reads it back from Efun.db. Swapping these steps would send the previous
                // value.
                EfunDatabase.saveSimpleInfo(context, "Efun.db", "facebook_bussiness_ids",
                        businessId);
                // Storing fb_id here enables the cached-id shortcut in facebookLoginOrBind for the
                // next FACEBOOK_LOGIN.
                EfunDatabase.saveSimpleInfo(context, "Efun.db", "fb_id", user.getUserId());
                EfunDatabase.saveSimpleInfo(context, "Efun.db", "fb_nickname", user.getName());
                final String fbId = user.getUserId();
                final String platForm = PLATFORM;
                final String thirdPlate = "fb";


                if (requestType == Constant.RequestType.FACEBOOK_LOGIN) {
                    // The empty actionType makes server-side failures of this login show a toast
                    // rather than the auto-login dialog.
                    efunThirdPlatformLoginOrReg(context, "", fbId, platForm, thirdPlate, requestType);
                } else if (requestType == Constant.RequestType.BIND_FACEBOOK) {
                    // The bind targets the account saved as efun_user_id by the last successful
                    // login.
                    final String userName = EfunDatabase.getSimpleString(context, "Efun.db", "efun_user_id");
                    macBindThirdAccount(context, fbId, thirdPlate, userName, requestCallback);
                } else {
                    // For other types the stored id, name and business id are the result; the
                    // caller only needs to be told to continue.
                    if (requestCallback != null) {
                        requestCallback.onFinish();
                    }
                }
            }
        });
    }

    /**
     * 展示登录失败弹框
     *
     * @param context
     */
    private static void showConnectFailDialog(final Context context) {
        // A null context shows nothing. A non-null context must be an Activity because of the
        // cast.
        if (context != null) {
            String msg = EfunResourceUtil.findStringByName(context, "notify_internet_time_out");
            // showLoginPage false makes both dialog buttons end the login flow and finish the
            // Activity.
            showLoginFailDialog((Activity) context, msg, false);
        }
    }

    /**
     * 展示登录失败弹框
     *
     * @param act
     * @param msg
     */
    private static void showLoginFailDialog(final Activity act, String msg, final boolean showLoginPage) {
        // The dialog is shown first and its content replaced afterwards, so the custom layout
        // takes the place of the builder's default content.
        final AlertDialog dialog = new AlertDialog.Builder(act).show();
        LinearLayout rootView = (LinearLayout) EfunResourceHelper.getInstance().getLayoutByName(act, "e_gbui1_dialog_login_fail");
        dialog.setContentView(rootView);
        //设置弹框显示大小 宽、高为设备宽度的 5/7
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        // The width uses integer arithmetic. For a 1080 px screen, 1080 * 5 / 7 = 771, so the
        // dialog is 771 x 771 px.
        params.width = EfunUIHelper.getInstance(act).getPxWidth() * 5 / 7;
        params.height = params.width;
        dialogWindow.setAttributes(params);

        // The layout must contain views named tv_msg, btn_confirm and iv_close, which are looked
        // up by resource name.
        TextView tv_msg = (TextView) EfunResourceHelper.getInstance().getViewByName(act, rootView, "tv_msg");
        tv_msg.setText(msg);
        Button btn_confirm = (Button) EfunResourceHelper.getInstance().getViewByName(act, rootView, "btn_confirm");
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dismiss is skipped if the Activity is already finishing.
                if (!act.isFinishing()) {
                    dialog.dismiss();
                }
                // With showLoginPage true, act must be a PageContainerActivity. The fragment goes
                // in under the tag "login_fragment".
                if (showLoginPage) {
                    ((PageContainerActivity) act).addFragment(new SwitchLoginFragment(), "login_fragment", true);
                } else {
                    // Reports code "10001" with message "confirm" to the login listener, if one is
                    // set, before closing the Activity.
                    if (ProxyManager.getInstance().getEfunLoginListener() != null) {
                        LoginParameters parameters = new LoginParameters();
                        parameters.setCode("10001");
                        parameters.setMessage("confirm");
                        ProxyManager.getInstance().getEfunLoginListener().onFinishLoginProcess(parameters);
                    }
                    act.finish();
                }
            }
        });
        ImageView iv_close = (ImageView) EfunResourceHelper.getInstance().getViewByName(act, rootView, "iv_close");
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!act.isFinishing()) {
                    dialog.dismiss();
                }

                // The close icon always ends the flow with code "10001" and message "close",
                // whatever showLoginPage says.
                if (ProxyManager.getInstance().getEfunLoginListener() != null) {
                    LoginParameters parameters = new LoginParameters();
                    parameters.setCode("10001");
                    parameters.setMessage("close");
                    ProxyManager.getInstance().getEfunLoginListener().onFinishLoginProcess(parameters);
                }
                act.finish();
            }
        });
    }

    /**
     * Looks up the string id by resource name and shows it as a long toast.
     */
    private static void toast(Context context, String res) {
        int messageResId = EfunResourceUtil.findStringIdByName(context, res);
        Toast.makeText(context, messageResId, Toast.LENGTH_LONG).show();
    }

    /**
     * 当网络状态不好，联网失败时，系统给出的提示信息
     *
     * @param context
     */
    private static void showToastSysError(Context context) {
        // Used whenever a reply is empty or has no code; it shows the network-timeout text as a
        // short toast.
        String sysErrorStr = EfunResourceUtil.findStringByName(context, "notify_internet_time_out");
        Toast.makeText(context, sysErrorStr, Toast.LENGTH_SHORT).show();
    }

    /**
     * 将LoginResultBean中的数据转到LoginParameter中
     *
     * @param loginResultBean
     * @return
     */
    private static LoginParameters convertBeanToParameters(LoginResultBean loginResultBean) {
        // Copies the fields that login listeners receive. The event string is not copied;
        // uploadEvent reads it straight from the bean.
        LoginParameters loginParameters = new LoginParameters();
        loginParameters.setCode(loginResultBean.getCode());
        loginParameters.setMessage(loginResultBean.getMessage());
        loginParameters.setEmailMsn(loginResultBean.getEmailMsn());
        loginParameters.setLoginType(loginResultBean.getLoginType());
        loginParameters.setRegion(loginResultBean.getRegion());
        loginParameters.setStatus(loginResultBean.getStatus());
        loginParameters.setSign(loginResultBean.getSign());
        loginParameters.setThirdPlateId(loginResultBean.getThirdPlateId());
        loginParameters.setUserId(loginResultBean.getUserId());
        loginParameters.setUserIconUrl(loginResultBean.getUserIconUrl());
        loginParameters.setTimestamp(loginResultBean.getTimestamp());
        return loginParameters;
    }

    /**
     * 将登录信息保存到本地
     *
     * @param loginParameters
     * @param thirdPlateId
     * @param thirdPlate
     */
    private static void saveInformation(Context context, LoginParameters loginParameters, String thirdPlateId, String thirdPlate) {
        // login_type_key marks that a login has completed, and efun_user_id is the account later
        // bind flows target. Both are overwritten on every successful login.
        EfunDatabase.saveSimpleInfo(context, "Efun.db", "login_type_key", thirdPlate);
        EfunDatabase.saveSimpleInfo(context, "Efun.db", "efun_user_id", "" + loginParameters
                .getUserId());
        // For email logins this holds the email address; for third-party logins it holds the
        // platform id.
        String plat_userName = thirdPlateId;
        String plat_timeStamp = "" + loginParameters.getTimestamp();
        String plat_sign = loginParameters.getSign();
        String plat_loginType = thirdPlate;
        String plat_uid = "" + loginParameters.getUserId();
        // Passes the uid, user name, timestamp, sign and login type to EfunLoginPlatform after the
        // Efun.db writes.
        EfunLoginPlatform.getInstance().setLoginParams(context, plat_uid, plat_userName, plat_timeStamp, plat_sign, plat_loginType);
    }


    /**
     * 登录回调接口
     *
     * @param loginParameters
     */
    private static void loginCallback(LoginParameters loginParameters) {
        // The two listeners are checked separately. A missing one is only logged and does not stop
        // the other from being notified.
        if (ProxyManager.getInstance().getEfunLoginListener() != null) {
            ProxyManager.getInstance().getEfunLoginListener().onFinishLoginProcess(loginParameters);
        } else {
            EfunLogUtil.logE("ProxyManager.getInstance().getEfunLoginListener() is null");
        }

        if (ProxyManager.getInstance().getEfunAccountSettingCallback() != null) {
            ProxyManager.getInstance().getEfunAccountSettingCallback().onFinishLogin(loginParameters);
        } else {
            EfunLogUtil.logE("ProxyManager.getInstance().getEfunAccountSettingCallback() is null");

        }
    }

    /**
     * 事件监听
     *
     * @param context
     * @param event
     * @param loginResultBean
     */
    private static void uploadEvent(Context context, String event, int type, final LoginResultBean loginResultBean) {
        // Builds an event with the user id as text, the server's event name and the request type.
        // It is posted to the default EventBus for any registered subscriber.
        GbUiEvent gbUiEvent = new GbUiEvent();
        gbUiEvent.setUid(loginResultBean.getUserId() + "");
        gbUiEvent.setEvent(event);
        gbUiEvent.setType(type);
        EventBus.getDefault().post(gbUiEvent);
        EfunLogUtil.logD(event + "事件触发");
    }

    /**
     * Builds a new bean on every call with no caching, so dynamic URL or language changes apply to
     * the next request.
     */
    private static RequestInfoBean getRequestInfo(Context context){
        RequestInfoBean requestInfoBean = new RequestInfoBean();

        requestInfoBean.setPreferredUrl(EfunResConfiguration.getLoginPreferredUrl(context));
        requestInfoBean.setSparedUrl(EfunResConfiguration.getLoginSpareUrl(context));
        // When a dynamic UrlBean exists, its login URLs replace both configured ones. For example,
        // a configured preferred URL A and a dynamic URL B result in B.
        UrlBean beanUrl = EfunDynamicUrl.getUrlBean(context);
        requestInfoBean.setSparedUrl(EfunResConfiguration.getLoginSpareUrl(context));
        if (beanUrl != null) {
            requestInfoBean.setPreferredUrl(beanUrl.getEfunLoginPreferredUrl());
            requestInfoBean.setSparedUrl(beanUrl.getEfunLoginSpareUrl());
        }

        // The advertiser and partner names come from Efun.db and are sent as stored, which may be
        // empty.
        String advertisersName = EfunDatabase.getSimpleString(context, "Efun.db", "ADS_ADVERTISERS_NAME");
        String partnerName = EfunDatabase.getSimpleString(context, "Efun.db", "ADS_PARTNER_NAME");

        requestInfoBean.setAdvertisersName(advertisersName);
        requestInfoBean.setPartnerName(partnerName);
        // The SDK language set here goes onto every command built by this class.
        requestInfoBean.setSdkLanguage(EfunResConfiguration.getSDKLanguage(context));

        return requestInfoBean;
    }
}
