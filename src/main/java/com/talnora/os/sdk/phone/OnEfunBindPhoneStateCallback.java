package com.talnora.os.sdk.phone;

/**
 * Gets a user's phone state: "ALRESDY_BIND" when a phone is bound, another state otherwise.
 */
public interface OnEfunBindPhoneStateCallback {

    void stateCallback(String state);
}
