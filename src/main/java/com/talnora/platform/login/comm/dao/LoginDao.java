package com.talnora.platform.login.comm.dao;

import android.text.TextUtils;

import com.talnora.core.http.HttpRequest;

import java.io.Serializable;
import java.util.Map;

/**
 * One interface of the login server: posts a command's parameters to it, encrypted, at the preferred
 * address and, when that gives no answer, at the spare one.
 */
public class LoginDao implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String interfaceName;

    public LoginDao(String interfaceName) {
        this.interfaceName = interfaceName;
    }

    /**
     * The answer's body, or null when neither address answered.
     */
    public String post(String preferredUrl, String spareUrl, Map<String, String> params) {
        String response = null;
        for (String base : new String[]{preferredUrl, spareUrl}) {
            if (TextUtils.isEmpty(response) && !TextUtils.isEmpty(base)) {
                response = HttpRequest.post(base + interfaceName, params, true);
            }
        }
        return response;
    }
}
