/*
 * Describes one customer-service HTTP call: a path, a preferred and a spare domain, form
 * parameters and a result callback. The nested Builder collects these values, and
 * HttpRequestClient reads them back through the getters. Each full URL is the domain string
 * followed by the path.
 */
package com.talnora.os.global.cs.http.bean;

import com.talnora.core.tools.EfunLogUtil;
import com.talnora.os.global.cs.common.config.EfunGlobalCsConfig;
import com.talnora.os.global.cs.http.callback.RequestCallback;

import java.util.HashMap;
import java.util.Map;

public class GlobalCsRequest {

    private RequestCallback callback;
    private String preferredDomain;
    private String spareDomain;
    private String interfaceAddr;
    private Map<String, String> requestParams;

    /**
     * The request keeps the builder's own map object, so parameters added through the builder
     * after build also show up in this request.
     */
    public GlobalCsRequest(Builder builder) {
        this.interfaceAddr = builder.interfaceAddr;
        this.preferredDomain = builder.preferredDomain;
        this.spareDomain = builder.spareDomain;
        this.callback = builder.callback;
        this.requestParams = builder.body;
    }

    public String getPreferredUrl() {
        // Plain string concatenation: domain "A" with path "/b" gives "A/b"; a null domain yields
        // null, and HttpRequestClient then skips that URL.
        if (preferredDomain != null) {
            return preferredDomain + interfaceAddr;
        }
        return null;
    }

    public String getSpareDomainUrl() {
        if (spareDomain != null) {
            return spareDomain + interfaceAddr;
        }
        return null;
    }

    public String getInterfaceAddr() {
        return interfaceAddr;
    }

    public RequestCallback getCallback() {
        return callback;
    }

    public Map<String, String> getRequestParams() {
        return requestParams;
    }

    public static class Builder {

        /**
         * Starts empty and non-null, so a request built without parameters still has a map.
         */
        private Map<String, String> body = new HashMap<>();
        private RequestCallback callback;
        private String preferredDomain;
        private String spareDomain;
        private String interfaceAddr;

        public Builder() {
        }

        public Builder interfaceAddr(String interfaceAddr) {
            this.interfaceAddr = interfaceAddr;
            return this;
        }

        public Builder preferredDomain(String preferredDomain) {
            this.preferredDomain = preferredDomain;
            return this;
        }

        public Builder spareDomain(String spareDomain) {
            this.spareDomain = spareDomain;
            return this;
        }

        /**
         * Keeps the first value given for a name: params("k","1") then params("k","2") leaves "1".
         */
        public Builder params(String name, String value) {
            if (!body.containsKey(name)) {
                body.put(name, value);
            }
            return this;
        }

        /**
         * Duplicate keys are only logged; putAll still overwrites them with the new values. A null
         * map changes nothing.
         */
        public Builder params(Map<String, String> params) {
            if (params != null) {
                for (String key : params.keySet()) {
                    if (body.containsKey(key)) {
                        EfunLogUtil.logE("有重复Key");
                    }
                }
                body.putAll(params);
            }
            return this;
        }

        /**
         * Uses put, so these six keys replace any earlier values, and later single-name params
         * calls cannot change them; call order decides which value is sent.
         */
        public Builder addFixedParams(){
            body.put("uid", EfunGlobalCsConfig.getInstance().getUid());
            body.put("sign", EfunGlobalCsConfig.getInstance().getSign());
            body.put("timestamp", EfunGlobalCsConfig.getInstance().getTimeStamp());
            body.put("gameCode", EfunGlobalCsConfig.getInstance().getGameCode());
            body.put("language", EfunGlobalCsConfig.getInstance().getLanguage());
            body.put("platform","us");
            return this;
        }

        public Builder callback(RequestCallback callback) {
            this.callback = callback;
            return this;
        }

        public GlobalCsRequest build() {
            return new GlobalCsRequest(this);
        }
    }
}
