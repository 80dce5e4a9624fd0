/*
 * Sends one HTTP request on a new thread and hands the answer to a callback on the main looper.
 * Builder gathers the parameters, the two base addresses, the request form and the result type.
 * execute() runs fetch(), which picks the addresses and tries them in turn or races them; send()
 * makes one attempt through HttpRequest, and deliver() turns the text into the callback's success
 * or failure. A built request keeps a reference to its Builder, so changes made to the Builder
 * afterwards still reach it.
 */
package com.talnora.core.http;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.talnora.core.callback.EfunHttpRequestCallback;

import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * An asynchronous request built with {@link Builder}: the preferred address is tried first and the
 * spare one after it fails, or both at once when pararrelReuqest is set. The answer reaches the
 * callback on the main thread, as a String or as a bean that Gson parses from it.
 */
public class EfunHttpRequest {

    public enum RequestType {
        get, post
    }

    /**
     * Created when the class loads; deliver() posts through it, so callbacks run on the main
     * thread whatever thread did the work.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Builder builder;

    private EfunHttpRequest(Builder builder) {
        this.builder = builder;
    }

    public void execute() {
        // Each execute() starts its own thread, so calling it twice sends the request twice.
        new Thread() {
            @Override
            public void run() {
                deliver(fetch());
            }
        }.start();
    }

    private String fetch() {
        List<String> urls = new ArrayList<String>();
        // Empty base addresses are skipped and a repeated address is kept once; with both empty
        // the list is empty, nothing is sent, and the callback gets onFailed.
        for (String base : new String[]{builder.preferredUrl, builder.spareUrl}) {
            if (!TextUtils.isEmpty(base)) {
                String url = base + (builder.interfaceName == null ? "" : builder.interfaceName);
                if (!urls.contains(url)) {
                    urls.add(url);
                }
            }
        }
        // Sequential path, also taken in parallel mode when only one address is left: an empty
        // answer counts as a failure and moves on to the next address.
        if (!builder.parallel || urls.size() < 2) {
            for (String url : urls) {
                String response = send(url);
                if (!TextUtils.isEmpty(response)) {
                    return response;
                }
            }
            return null;
        }
        List<Callable<String>> requests = new ArrayList<Callable<String>>();
        for (final String url : urls) {
            requests.add(new Callable<String>() {
                @Override
                public String call() throws Exception {
                    String response = send(url);
                    // Throwing turns an empty answer into a failed task, so invokeAny waits for
                    // the other address instead of accepting it.
                    if (TextUtils.isEmpty(response)) {
                        throw new IOException("no answer from " + url);
                    }
                    return response;
                }
            });
        }
        ExecutorService pool = Executors.newFixedThreadPool(requests.size());
        try {
            // Returns the first non-empty answer; if every task failed, invokeAny throws and the
            // result is null.
            return pool.invokeAny(requests);
        } catch (Exception e) {
            return null;
        } finally {
            // Interrupts the request still running once one has won.
            pool.shutdownNow();
        }
    }

    private String send(String url) {
        if (builder.requestType == RequestType.get) {
            return HttpRequest.get(url, builder.params, builder.encrypt);
        }
        // For POST a ready-made body wins, then JSON of the parameters, then form fields; encrypt
        // applies only to GET and to form fields.
        if (builder.postBody != null) {
            return HttpRequest.request(url, "POST", builder.postBody, "application/x-www-form-urlencoded");
        }
        if (builder.postJson) {
            // The parameters become a flat JSON object of strings, e.g. {"a":"1"} for a=1.
            String json = new JSONObject(builder.params).toString();
            return HttpRequest.request(url, "POST", json.getBytes(Charset.forName("UTF-8")), "application/json");
        }
        return HttpRequest.post(url, builder.params, builder.encrypt);
    }

    @SuppressWarnings("unchecked")
    private void deliver(final String response) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                EfunHttpRequestCallback<Object> callback = (EfunHttpRequestCallback<Object>) builder.callback;
                if (callback == null) {
                    return;
                }
                // Null or empty text, which fetch() gives on failure, goes to onFailed.
                if (TextUtils.isEmpty(response)) {
                    callback.onFailed("request failed");
                    return;
                }
                // Without a result class, or with String, the raw text is passed on unparsed.
                if (builder.resultClass == null || builder.resultClass == String.class) {
                    callback.onSuccess(response);
                    return;
                }
                Object bean;
                try {
                    bean = new Gson().fromJson(response, builder.resultClass);
                } catch (RuntimeException e) {
                    bean = null;
                }
                // Text that Gson cannot parse, or that parses to null, goes to onFailed with the
                // raw text as the message.
                if (bean == null) {
                    callback.onFailed(response);
                } else {
                    callback.onSuccess(bean);
                }
            }
        });
    }

    public static class Builder {
        private final Map<String, String> params = new HashMap<String, String>();
        private byte[] postBody;
        private String preferredUrl;
        private String spareUrl;
        private String interfaceName;
        private Class<?> resultClass;
        private EfunHttpRequestCallback<?> callback;
        /**
         * POST unless requestType() says otherwise.
         */
        private RequestType requestType = RequestType.post;
        private boolean postJson;
        private boolean parallel;
        private boolean encrypt;

        public Builder params(Map<String, String> params) {
            if (params != null) {
                this.params.putAll(params);
            }
            return this;
        }

        public Builder param(String key, String value) {
            params.put(key, value);
            return this;
        }

        /**
         * A ready-made POST body; it is sent as it is, instead of the parameters.
         */
        public Builder postBody(byte[] postBody) {
            this.postBody = postBody;
            return this;
        }

        /**
         * Each address is its base URL followed by the interface name.
         */
        public Builder url(String preferredUrl, String spareUrl, String interfaceName) {
            this.preferredUrl = preferredUrl;
            this.spareUrl = spareUrl;
            this.interfaceName = interfaceName;
            return this;
        }

        public <T> Builder callback(Class<T> resultClass, EfunHttpRequestCallback<T> callback) {
            this.resultClass = resultClass;
            this.callback = callback;
            return this;
        }

        public Builder requestType(RequestType requestType) {
            this.requestType = requestType;
            return this;
        }

        public Builder postJson(boolean postJson) {
            this.postJson = postJson;
            return this;
        }

        public Builder pararrelReuqest(boolean parallel) {
            this.parallel = parallel;
            return this;
        }

        public Builder encrypt(boolean encrypt) {
            this.encrypt = encrypt;
            return this;
        }

        public EfunHttpRequest build() {
            return new EfunHttpRequest(this);
        }
    }
}
