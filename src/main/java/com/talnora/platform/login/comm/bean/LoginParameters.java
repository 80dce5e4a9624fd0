/*
 * A serializable holder with no logic of its own. EfunBaseCmd reads the user, password, email,
 * third-party, login type, advertiser, partner, phone and code fields to build a request, while
 * code, message, sign, userId and timestamp describe a login's result. Every String starts as null
 * and both longs as 0. EfunBaseCmd sends a String only when it is non-empty, and userId only when
 * it is above 0.
 */
package com.talnora.platform.login.comm.bean;

import java.io.Serializable;

/**
 * What a login or account request sends and what a login answers.
 */
public class LoginParameters implements Serializable {

    /**
     * Fixed so serialized instances still read back after compatible changes to the fields.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Carries the verification code in a request (EfunChangePwdByEmailCmd) and the result code in
     * an answer.
     */
    private String code;
    private String message;
    /**
     * EfunLoginHelper fills it with all the text between the first and last '_' of a saved login,
     * so it may itself contain '_'.
     */
    private String sign;
    /**
     * 0 means unset: EfunBaseCmd leaves userId out of a request unless it is above 0.
     */
    private long userId;
    /**
     * For a saved login, parsed from the text after the last '_'.
     */
    private long timestamp;
    private String userIconUrl;
    private String loginType;
    /**
     * The device or third-party account id; thirdPlate names its kind, e.g. "fb" or "google".
     */
    private String thirdPlateId;
    private String thirdPlate;
    private String platForm;
    /**
     * EfunThirdAccountBindThirdAccountCmd puts a user id here rather than an email.
     */
    private String userName;
    /**
     * The commands store the MD5 of the typed password here, not the text itself.
     */
    private String password;
    private String email;
    private String advertisersName;
    private String partner;
    private String phoneNumber;
    /**
     * region, status, emailMsn and fbId are not among the fields EfunBaseCmd sends.
     */
    private String region;
    private String status;
    private String emailMsn;
    private String fbId;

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

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getUserIconUrl() {
        return userIconUrl;
    }

    public void setUserIconUrl(String userIconUrl) {
        this.userIconUrl = userIconUrl;
    }

    public String getLoginType() {
        return loginType;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public String getThirdPlateId() {
        return thirdPlateId;
    }

    public void setThirdPlateId(String thirdPlateId) {
        this.thirdPlateId = thirdPlateId;
    }

    public String getThirdPlate() {
        return thirdPlate;
    }

    public void setThirdPlate(String thirdPlate) {
        this.thirdPlate = thirdPlate;
    }

    public String getPlatForm() {
        return platForm;
    }

    public void setPlatForm(String platForm) {
        this.platForm = platForm;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAdvertisersName() {
        return advertisersName;
    }

    public void setAdvertisersName(String advertisersName) {
        this.advertisersName = advertisersName;
    }

    public String getPartner() {
        return partner;
    }

    public void setPartner(String partner) {
        this.partner = partner;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getEmailMsn() {
        return emailMsn;
    }

    public void setEmailMsn(String emailMsn) {
        this.emailMsn = emailMsn;
    }

    public String getFbId() {
        return fbId;
    }

    public void setFbId(String fbId) {
        this.fbId = fbId;
    }
}
