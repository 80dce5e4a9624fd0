package com.talnora.sdk.callback;

/**
 * Called when a web page opened by EfunSDK.efunOpenWebPage closes.
 */
public interface EfunWebviewCallback {

    void onFinish();
}
