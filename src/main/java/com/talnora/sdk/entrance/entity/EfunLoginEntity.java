package com.talnora.sdk.entrance.entity;

import com.talnora.platform.login.comm.callback.OnEfunLoginListener;

/**
 * A login request: the listener that gets its outcome.
 */
public class EfunLoginEntity {

    private final OnEfunLoginListener efunLoginCallback;

    public EfunLoginEntity(OnEfunLoginListener efunLoginCallback) {
        this.efunLoginCallback = efunLoginCallback;
    }

    public OnEfunLoginListener getEfunLoginCallback() {
        return efunLoginCallback;
    }
}
