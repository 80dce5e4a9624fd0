/*
 * Runs one GlobalCsRequest off the main thread and reports the result through the request's
 * callback. newCall only builds the AsyncTask, so the caller must execute it. In the background it
 * sends a GET or POST to the preferred URL and tries the spare URL when no body came back. The
 * result is then handed to onPostExecute, which calls onSuccess with a non-empty body and onError
 * otherwise.
 */
package com.talnora.os.global.cs.http;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.talnora.core.http.HttpRequest;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.os.global.cs.http.bean.GlobalCsRequest;

import java.util.Map;

public class HttpRequestClient {

    public enum Request {
        GET, POST
    }

    /**
     * Delegates with needEncrypt set to true.
     */
    public static AsyncTask<String, String, String> newCall(final GlobalCsRequest epdRequestBean, final Context ctx, final Request equestType) {

        return newCall(epdRequestBean,ctx,equestType,true);
    }

    public static AsyncTask<String, String, String> newCall(final GlobalCsRequest request, final Context ctx, final Request equestType,final boolean needEncrypt) {
        return new AsyncTask<String, String, String>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected String doInBackground(String[] params) {
                String response = null;
                try {
                    EfunLogUtil.logI("preferred url ===> " + request.getPreferredUrl());
                    EfunLogUtil.logI("spare url ===>" + request.getSpareDomainUrl());
                    EfunLogUtil.logI(request.getRequestParams().toString());
                    switch (equestType) {
                        case GET:
                            if (request.getPreferredUrl() != null) {
                                response = get(request.getPreferredUrl(), request.getRequestParams(),needEncrypt);
                            }
                            // Falls back when the preferred URL was null or its call returned a
                            // null or empty body; if the spare URL is also null the task ends with
                            // no response.
                            if (response == null || response.length() == 0) {
                                if (request.getSpareDomainUrl() != null) {
                                    response = get(request.getSpareDomainUrl(), request.getRequestParams(),needEncrypt);
                                }
                            }
                            break;
                        case POST:
                            if (request.getPreferredUrl() != null) {
                                response = post(request.getPreferredUrl(), request.getRequestParams(),needEncrypt);
                            }
                            if (response == null || response.length() == 0) {
                                if (request.getSpareDomainUrl() != null) {
                                    response = post(request.getSpareDomainUrl(), request.getRequestParams(),needEncrypt);
                                }
                            }
                            break;
                    }
                } catch (Exception e) {
                    EfunLogUtil.logI(e.getMessage());
                }
                return response;
            }

            // When HttpRequest has no three-argument get, NoSuchMethodError selects the
            // two-argument form, which takes no needEncrypt flag.
            private String get(String url, Map<String, String> params,boolean needEncrypt) {
                String response = null;
                try {
                    response = HttpRequest.get(url, params,needEncrypt);
                } catch (NoSuchMethodError e) {
                    response = HttpRequest.get(url, params);
                }
                return response;
            }

            // Same fallback as get: a missing three-argument post leads to the two-argument call
            // without the encryption flag.
            private String post(String url, Map<String, String> params,boolean needEcrypt) {
                String response = null;
                try {
                    response = HttpRequest.post(url, params, needEcrypt);
                } catch (NoSuchMethodError e) {
                    response = HttpRequest.post(url, params);
                }
                return response;
            }

            @Override
            protected void onPostExecute(String mResponse) {
                super.onPostExecute(mResponse);
                if (!TextUtils.isEmpty(mResponse)) {
                    EfunLogUtil.logI(request.getInterfaceAddr() + "请求成功:" + mResponse);
                    request.getCallback().onSuccess(mResponse);
                } else {
                    EfunLogUtil.logI(request.getInterfaceAddr() + "请求失败");
                    request.getCallback().onError();
                }
            }
        };
    }
}
