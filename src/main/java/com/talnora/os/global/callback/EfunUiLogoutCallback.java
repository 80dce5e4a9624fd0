package com.talnora.os.global.callback;

/**
 * Called once the saved login has been cleared.
 */
public interface EfunUiLogoutCallback {

    void callback();
}
