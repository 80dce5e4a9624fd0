package com.talnora.sdk.callback;

/**
 * The member center's outcome: 1 login (obj is the LoginParameters), 3 switch server, 4 bind,
 * 5 cancel.
 */
public interface EfunMemberCenterCallback {

    void onProcessFinished(int code, Object obj);
}
