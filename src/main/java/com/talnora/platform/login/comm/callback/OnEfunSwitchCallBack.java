package com.talnora.platform.login.comm.callback;

import com.talnora.platform.login.comm.bean.SwitchParameters;

/**
 * Gets the login server's answer to a switch request, on the main thread.
 */
public interface OnEfunSwitchCallBack {

    void switchCallBack(SwitchParameters switchParameters);
}
