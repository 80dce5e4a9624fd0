package com.talnora.platform.login.comm.bean;

/**
 * A switch answer: its code ("1000" when the server answered, "" when it could not be reached) and
 * the whole JSON answer, which holds one object per switch group asked for.
 */
public class SwitchParameters {

    private String code;
    private String response;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }
}
