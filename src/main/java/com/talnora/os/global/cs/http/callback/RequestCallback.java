package com.talnora.os.global.cs.http.callback;

/**
 * Receives a response body on success, or an error notice otherwise.
 */
public interface RequestCallback {

    void onSuccess(String response);

    void onError();

}
