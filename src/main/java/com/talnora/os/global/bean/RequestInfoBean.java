/*
 * Bundles the inputs a login-server request is built from: two server addresses, two attribution
 * names and the language, each a plain string set and read through accessors.
 */
package com.talnora.os.global.bean;

/**
 * What every login-server request needs: the server addresses, the ad attribution and the language.
 */
public class RequestInfoBean {

    /**
     * All fields start null; nothing here checks that a URL is set before a request reads it.
     */
    private String preferredUrl;
    private String sparedUrl;
    private String advertisersName;
    private String partnerName;
    private String sdkLanguage;

    public String getPreferredUrl() {
        return preferredUrl;
    }

    public void setPreferredUrl(String preferredUrl) {
        this.preferredUrl = preferredUrl;
    }

    public String getSparedUrl() {
        return sparedUrl;
    }

    public void setSparedUrl(String sparedUrl) {
        this.sparedUrl = sparedUrl;
    }

    public String getAdvertisersName() {
        return advertisersName;
    }

    public void setAdvertisersName(String advertisersName) {
        this.advertisersName = advertisersName;
    }

    public String getPartnerName() {
        return partnerName;
    }

    public void setPartnerName(String partnerName) {
        this.partnerName = partnerName;
    }

    public String getSdkLanguage() {
        return sdkLanguage;
    }

    public void setSdkLanguage(String sdkLanguage) {
        this.sdkLanguage = sdkLanguage;
    }
}
