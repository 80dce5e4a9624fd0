package com.talnora.os.global.callback;

import com.talnora.platform.login.comm.bean.LoginParameters;

/**
 * What the account-setting screens report: a new login, a server switch, a binding, or leaving.
 */
public interface EfunAccountSettingCallback {

    void onFinishLogin(LoginParameters loginParameters);

    void onFinishSwitchServer();

    void onFinishBind();

    void onCancel();
}
