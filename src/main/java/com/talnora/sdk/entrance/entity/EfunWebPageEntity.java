package com.talnora.sdk.entrance.entity;

import com.talnora.sdk.callback.EfunWebviewCallback;

/**
 * A web page to show: the announcement, the ads wall (their addresses come from the settings
 * efunAnnounceUrl and efunAdsWallUrl) or a given address, at a share of the screen's width and
 * height (the whole screen unless setScreenRatio says otherwise).
 */
public class EfunWebPageEntity {

    private final String urlSetting;
    private final String url;
    private final EfunWebviewCallback callback;
    private float widthRatio = 1f;
    private float heightRatio = 1f;

    private EfunWebPageEntity(String urlSetting, String url, EfunWebviewCallback callback) {
        this.urlSetting = urlSetting;
        this.url = url;
        this.callback = callback;
    }

    public static EfunWebPageEntity getAnnounceEntity(EfunWebviewCallback callback) {
        return new EfunWebPageEntity("efunAnnounceUrl", null, callback);
    }

    public static EfunWebPageEntity getAdsWallEntity(EfunWebviewCallback callback) {
        return new EfunWebPageEntity("efunAdsWallUrl", null, callback);
    }

    public static EfunWebPageEntity getWebPageEntityWithUrl(String url, EfunWebviewCallback callback) {
        return new EfunWebPageEntity(null, url, callback);
    }

    public void setScreenRatio(float widthRatio, float heightRatio) {
        this.widthRatio = widthRatio;
        this.heightRatio = heightRatio;
    }

    /**
     * The name of the setting that holds the page's address, or null when the address is given.
     */
    public String getUrlSetting() {
        return urlSetting;
    }

    public String getUrl() {
        return url;
    }

    public EfunWebviewCallback getCallback() {
        return callback;
    }

    public float getWidthRatio() {
        return widthRatio;
    }

    public float getHeightRatio() {
        return heightRatio;
    }
}
