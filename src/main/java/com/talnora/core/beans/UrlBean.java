/*
 * Plain holder of three server base addresses: a preferred and a spare login address, and a
 * preferred platform address with no spare one beside it. Each setter stores its string as given,
 * without any check, and each getter returns null until its setter has run.
 */
package com.talnora.core.beans;

/**
 * The server addresses the SDK uses, as EfunDynamicUrl reads them from the settings.
 */
public class UrlBean {

    private String efunLoginPreferredUrl;
    private String efunLoginSpareUrl;
    private String efunPlatformPreferredUrl;

    public String getEfunLoginPreferredUrl() {
        return efunLoginPreferredUrl;
    }

    public void setEfunLoginPreferredUrl(String efunLoginPreferredUrl) {
        this.efunLoginPreferredUrl = efunLoginPreferredUrl;
    }

    public String getEfunLoginSpareUrl() {
        return efunLoginSpareUrl;
    }

    public void setEfunLoginSpareUrl(String efunLoginSpareUrl) {
        this.efunLoginSpareUrl = efunLoginSpareUrl;
    }

    public String getEfunPlatformPreferredUrl() {
        return efunPlatformPreferredUrl;
    }

    public void setEfunPlatformPreferredUrl(String efunPlatformPreferredUrl) {
        this.efunPlatformPreferredUrl = efunPlatformPreferredUrl;
    }
}
