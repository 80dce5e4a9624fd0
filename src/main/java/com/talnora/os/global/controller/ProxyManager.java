/*
 * Process-wide holder for login state shared between screens: one lazily created instance keeps
 * the account-setting or login callback, the Facebook and Google sign-in helpers, an email, a
 * photo bitmap, the showing container context and two display flags. Callers reach it through
 * getInstance and read or replace each value through its accessor. The two callback setters clear
 * each other, so at most one of them is held at a time.
 */
package com.talnora.os.global.controller;

import android.content.Context;
import android.graphics.Bitmap;

import com.talnora.google.GoogleSignIn;
import com.talnora.os.global.callback.EfunAccountSettingCallback;
import com.talnora.platform.login.comm.callback.OnEfunLoginListener;
import com.facebook.efun.EfunFacebookProxy;

/**
 * 用于临时存储变量和callback
 */

public class ProxyManager {

    /**
     * Shared instance; getProxyManager returns it unchanged, so it is null until getInstance or
     * setProxyManager has assigned it.
     */
    public static ProxyManager proxyManager ;

    private EfunAccountSettingCallback efunAccountSettingCallback;
    private EfunFacebookProxy efunFacebookProxy;
    private GoogleSignIn googleSignIn;
    private OnEfunLoginListener efunLoginListener;
    private boolean isInMultiWindowMode;
    private String mEmail;
    private Bitmap photoBitmap;
    private Context containerContext;

    //控制平台切换服按钮是否显示
    private boolean mShowSwitchServer;

    public boolean isShowSwitchServer() {
        return mShowSwitchServer;
    }

    public void setShowSwitchServer(boolean showSwitchServer) {
        mShowSwitchServer = showSwitchServer;
    }

    /**
     * Private so that outside code gets the instance only through getInstance.
     */
    private ProxyManager(){};

    /**
     * Creates the instance on the first call and returns that same object afterwards, with no
     * locking around the check.
     */
    public static ProxyManager getInstance() {
        if (proxyManager == null) {
            proxyManager = new ProxyManager();
        }
        return proxyManager;
    }

    public static void onDestroyProxyManager() {
    }
    public static ProxyManager getProxyManager() {
        return proxyManager;
    }

    /**
     * Replaces the shared instance; passing null makes the next getInstance call create a new,
     * empty one.
     */
    public static void setProxyManager(ProxyManager proxyManager) {
        ProxyManager.proxyManager = proxyManager;
    }

    public EfunAccountSettingCallback getEfunAccountSettingCallback() {
        return efunAccountSettingCallback;
    }

    public void setEfunAccountSettingCallback(EfunAccountSettingCallback efunAccountSettingCallback) {
        // Clears the login listener so the account-setting callback is the only one of the two
        // that is set.
        this.efunLoginListener = null;
        this.efunAccountSettingCallback = efunAccountSettingCallback;
    }

    /**
     * The PageContainerActivity that is showing.
     */
    public void setContainerContext(Context containerContext) {
        this.containerContext = containerContext;
    }

    public Bitmap getPhotoBitmap() {
        return photoBitmap;
    }

    public void setPhotoBitmap(Bitmap photoBitmap) {
        this.photoBitmap = photoBitmap;
    }

    public EfunFacebookProxy getEfunFacebookProxy() {
        return efunFacebookProxy;
    }

    public void setEfunFacebookProxy(EfunFacebookProxy efunFacebookProxy) {
        this.efunFacebookProxy = efunFacebookProxy;
    }

    public GoogleSignIn getGoogleSignIn() {
        return googleSignIn;
    }

    public void setGoogleSignIn(GoogleSignIn googleSignIn) {
        this.googleSignIn = googleSignIn;
    }

    public OnEfunLoginListener getEfunLoginListener() {
        return efunLoginListener;
    }

    public void setEfunLoginListener(OnEfunLoginListener efunLoginListener) {
        // Clears the account-setting callback, the reverse of setEfunAccountSettingCallback, so
        // whichever setter ran last decides which callback is held.
        this.efunAccountSettingCallback = null;
        this.efunLoginListener = efunLoginListener;
    }

    public boolean isInMultiWindowMode() {
        return isInMultiWindowMode;
    }

    public void setInMultiWindowMode(boolean inMultiWindowMode) {
        isInMultiWindowMode = inMultiWindowMode;
    }

    public String getmEmail() {
        return mEmail;
    }

    public void setmEmail(String mEmail) {
        this.mEmail = mEmail;
    }
}
