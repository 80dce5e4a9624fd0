package com.talnora.os.global.callback;

/**
 * Called on the main thread when a screen's request has succeeded.
 */
public interface EfunUiRequestCallback {

    void onFinish();
}
