/*
 * Carries the role photo, server, role name and level that the account-setting screens show, plus
 * the callback for what the player does there; every field is final, with one getter each.
 */
package com.talnora.sdk.entrance.entity;

import android.graphics.Bitmap;

import com.talnora.sdk.callback.EfunSystemSettingCallback;

/**
 * What the account-setting screens show, and the game's callback.
 */
public class EfunSettingEntity {

    /**
     * The Bitmap is held by reference, not copied, so recycling it elsewhere affects this entity
     * too.
     */
    private final Bitmap rolePhoto;
    private final String serverName;
    private final String roleName;
    private final String roleLevel;
    private final EfunSystemSettingCallback efunSettingCallBack;

    /**
     * No argument is checked; a null photo or callback is stored as is.
     */
    public EfunSettingEntity(Bitmap rolePhoto, String serverName, String roleName, String roleLevel,
                             EfunSystemSettingCallback efunSettingCallBack) {
        this.rolePhoto = rolePhoto;
        this.serverName = serverName;
        this.roleName = roleName;
        this.roleLevel = roleLevel;
        this.efunSettingCallBack = efunSettingCallBack;
    }

    public Bitmap getRolePhoto() {
        return rolePhoto;
    }

    public String getServerName() {
        return serverName;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public EfunSystemSettingCallback getEfunSettingCallBack() {
        return efunSettingCallBack;
    }
}
