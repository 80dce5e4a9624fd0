package com.talnora.sdk.callback;

/**
 * The game's callback for the FAQ page: called when the player closes it.
 */
public interface EfunFaqCallback {
    void onFinish();
}
