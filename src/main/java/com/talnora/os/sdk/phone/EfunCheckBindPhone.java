/*
 * Sends the uid and the configured game code, encrypted, to the checkBindPhone interface with both
 * the preferred and the spare login address. The answer is reduced to one state string for the
 * callback.
 */
package com.talnora.os.sdk.phone;

import android.content.Context;

import com.talnora.core.callback.EfunHttpRequestCallback;
import com.talnora.core.http.EfunHttpRequest;
import com.talnora.core.res.EfunResConfiguration;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the login server whether a user has a phone bound.
 */
public class EfunCheckBindPhone {

    /**
     * The callback gets the server's state, or "" when the server can't be reached or answers
     * without one.
     */
    public static void checkBainPhone(Context context, String uid, final OnEfunBindPhoneStateCallback callback) {
        new EfunHttpRequest.Builder()
                .url(EfunResConfiguration.getLoginPreferredUrl(context), EfunResConfiguration.getLoginSpareUrl(context), "checkBindPhone")
                .param("uid", uid)
                .param("gameCode", EfunResConfiguration.getGameCode(context))
                .encrypt(true)
                .callback(String.class, new EfunHttpRequestCallback<String>() {
                    @Override
                    public void onSuccess(String response) {
                        // Defaults to "", so any answer whose code isn't "1000", e.g.
                        // {"code":"1001","state":"ALRESDY_BIND"}, reports no state.
                        String state = "";
                        try {
                            JSONObject json = new JSONObject(response);
                            // optString yields "" for a missing key, so a "1000" answer without a
                            // state also gives "".
                            if ("1000".equals(json.optString("code"))) {
                                state = json.optString("state");
                            }
                        } catch (JSONException e) {
                            // A body that isn't a JSON object reports "" instead of throwing out
                            // of the callback.
                            state = "";
                        }
                        // Both onSuccess and onFailed end in exactly one call to the callback, so
                        // the caller gets an answer whether or not the server could be read.
                        callback.stateCallback(state);
                    }

                    @Override
                    public void onFailed(String message) {
                        callback.stateCallback("");
                    }
                })
                .build().execute();
    }
}
