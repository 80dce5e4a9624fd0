package com.talnora.core.callback;

/**
 * Answer of an EfunHttpRequest, on the main thread.
 */
public interface EfunHttpRequestCallback<T> {

    void onSuccess(T t);

    void onFailed(String message);
}
