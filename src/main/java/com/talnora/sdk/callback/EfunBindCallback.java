package com.talnora.sdk.callback;

/**
 * Result of a phone-binding check: 1 bound, 2 not bound.
 */
public interface EfunBindCallback {

    void onBindResult(int code, String message);
}
