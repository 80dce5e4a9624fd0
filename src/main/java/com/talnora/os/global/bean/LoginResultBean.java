/*
 * Carries the parsed result of one login request: status code and message, a signature with its
 * timestamp, the numeric user id and the event, plus six account fields that can only be read.
 */
package com.talnora.os.global.bean;

/**
 * A login server's answer as EfunJsonParseUtil reads it. The fields without a setter are not in the
 * answer and stay null.
 */
public class LoginResultBean {

    /**
     * code and message are kept as received; nothing here checks them, so callers decide which
     * code means success.
     */
    private String code;
    private String message;
    private String sign;
    /**
     * timestamp and userId are long primitives, so an answer without them leaves 0 rather than
     * null.
     */
    private long timestamp;
    private long userId;
    private String event;
    private String emailMsn;
    private String loginType;
    private String region;
    private String status;
    private String thirdPlateId;
    private String userIconUrl;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public String getEmailMsn() {
        return emailMsn;
    }

    public String getLoginType() {
        return loginType;
    }

    public String getRegion() {
        return region;
    }

    public String getStatus() {
        return status;
    }

    public String getThirdPlateId() {
        return thirdPlateId;
    }

    public String getUserIconUrl() {
        return userIconUrl;
    }
}
