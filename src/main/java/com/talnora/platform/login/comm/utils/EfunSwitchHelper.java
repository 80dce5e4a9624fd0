/*
 * Builds one encrypted request to the switch interface with the login server's preferred and spare
 * addresses, the group list and the configured game code. Either outcome becomes a
 * SwitchParameters for the callback. A reached server gives the answer's code and raw body, so the
 * caller parses each group from getResponse. An unreachable one gives code "" and a null response.
 */
package com.talnora.platform.login.comm.utils;

import android.content.Context;

import com.talnora.core.callback.EfunHttpRequestCallback;
import com.talnora.core.http.EfunHttpRequest;
import com.talnora.core.res.EfunResConfiguration;
import com.talnora.platform.login.comm.bean.SwitchParameters;
import com.talnora.platform.login.comm.callback.OnEfunSwitchCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the login server for switch groups such as "usersystem".
 */
public class EfunSwitchHelper {

    /**
     * typeNames is a comma-separated list of groups. The callback always runs, with code "" when
     * the server can't be reached or answers something that is not JSON.
     */
    public static void switchInitByTypeNames(Context context, String typeNames, final OnEfunSwitchCallBack callBack) {
        new EfunHttpRequest.Builder()
                .url(EfunResConfiguration.getLoginPreferredUrl(context), EfunResConfiguration.getLoginSpareUrl(context), "switch")
                .param("typeNames", typeNames)
                .param("gameCode", EfunResConfiguration.getGameCode(context))
                .encrypt(true)
                .callback(String.class, new EfunHttpRequestCallback<String>() {
                    @Override
                    public void onSuccess(String response) {
                        SwitchParameters parameters = new SwitchParameters();
                        try {
                            // optString yields "" when the JSON has no code, so a body like
                            // {"usersystem":{}} reports code "" but keeps the body.
                            parameters.setCode(new JSONObject(response).optString("code"));
                        } catch (JSONException e) {
                            // A body that isn't a JSON object, e.g. an HTML error page, still
                            // reaches the callback through setResponse, with code "".
                            parameters.setCode("");
                        }
                        parameters.setResponse(response);
                        callBack.switchCallBack(parameters);
                    }

                    @Override
                    public void onFailed(String message) {
                        SwitchParameters parameters = new SwitchParameters();
                        // No response is set here, so getResponse returns null; checking the code
                        // before parsing avoids reading it.
                        parameters.setCode("");
                        callBack.switchCallBack(parameters);
                    }
                })
                .build().execute();
    }
}
