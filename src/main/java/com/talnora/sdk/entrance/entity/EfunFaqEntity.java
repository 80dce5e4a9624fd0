package com.talnora.sdk.entrance.entity;

import com.talnora.sdk.callback.EfunFaqCallback;

/**
 * What the game hands to the FAQ page: the callback for its close.
 */
public class EfunFaqEntity {

    private EfunFaqCallback finishCallback;

    public EfunFaqEntity(EfunFaqCallback finishCallback) {
        this.finishCallback = finishCallback;
    }

    public EfunFaqCallback getFinishCallback() {
        return finishCallback;
    }
}
