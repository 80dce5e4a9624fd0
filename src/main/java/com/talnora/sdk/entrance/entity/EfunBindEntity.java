package com.talnora.sdk.entrance.entity;

import com.talnora.sdk.callback.EfunBindCallback;

/**
 * A phone-binding request: open the binding page, or check whether a phone is bound.
 */
public class EfunBindEntity {

    public enum EfunBindingType {
        BIND_PHONE, CHECK_PHONE_BINDING_STATE
    }

    private final EfunBindingType bindingType;
    private final EfunBindCallback efunBindCallback;

    public EfunBindEntity(EfunBindingType bindingType, EfunBindCallback efunBindCallback) {
        this.bindingType = bindingType;
        this.efunBindCallback = efunBindCallback;
    }

    public EfunBindingType getBindingType() {
        return bindingType;
    }

    public EfunBindCallback getEfunBindCallback() {
        return efunBindCallback;
    }
}
