package com.talnora.sdk.callback;

import com.talnora.platform.login.comm.bean.LoginParameters;

/**
 * The game's callback of the account-setting screens: a new login, a server switch, a binding,
 * or leaving the screens.
 */
public interface EfunAccountSettingCallback extends EfunSystemSettingCallback {

    void onLogin(LoginParameters loginParameters);

    void onSwitchServer();

    void onBind();

    void onCancel();
}
