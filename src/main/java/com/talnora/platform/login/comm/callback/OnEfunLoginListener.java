package com.talnora.platform.login.comm.callback;

import com.talnora.platform.login.comm.bean.LoginParameters;

/**
 * Told the outcome of a login: code "1000" with the user id, sign and timestamp, or another code.
 */
public interface OnEfunLoginListener {

    void onFinishLoginProcess(LoginParameters loginParameters);
}
