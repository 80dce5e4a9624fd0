package com.talnora.sdk.entrance.entity;

import android.graphics.Bitmap;

import com.talnora.sdk.callback.EfunMemberCenterCallback;

/**
 * What the member center (the account-setting screens) shows, and its callback. The ids and the
 * VIP level are taken for the game's convenience; the screens show server, role, level and photo.
 */
public class EfunMemberCenterEntity {

    private final String serverName;
    private final String roleName;
    private final String roleLevel;
    private final Bitmap rolePhoto;
    private final EfunMemberCenterCallback memberCenterCallback;

    public EfunMemberCenterEntity(String userId, String serverCode, String serverName, String roleId, String roleName,
                                  String roleLevel, String roleVipLevel, Bitmap rolePhoto,
                                  EfunMemberCenterCallback memberCenterCallback) {
        this.serverName = serverName;
        this.roleName = roleName;
        this.roleLevel = roleLevel;
        this.rolePhoto = rolePhoto;
        this.memberCenterCallback = memberCenterCallback;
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

    public Bitmap getRolePhoto() {
        return rolePhoto;
    }

    public EfunMemberCenterCallback getMemberCenterCallback() {
        return memberCenterCallback;
    }
}
