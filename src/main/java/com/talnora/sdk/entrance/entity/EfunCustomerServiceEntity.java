/*
 * Carries a player's user, server and role details, VIP level and a remark from the game to
 * customer service; the constructor fills every field once, and the getters read back only the
 * server and role values.
 */
package com.talnora.sdk.entrance.entity;

/**
 * The player's role as the game hands it to customer service.
 */
public class EfunCustomerServiceEntity {

    private String userId;
    private String serverCode;
    private String serverName;
    private String roleId;
    private String roleName;
    private String roleLevel;
    private String vipLevel;
    private String remark;

    /**
     * Values are stored as given with no check, so nulls or empty strings pass through, and levels
     * stay text, e.g. "12".
     */
    public EfunCustomerServiceEntity(String userId, String serverCode, String serverName, String roleId,
                                     String roleName, String roleLevel, String vipLevel, String remark) {
        this.userId = userId;
        this.serverCode = serverCode;
        this.serverName = serverName;
        this.roleId = roleId;
        this.roleName = roleName;
        this.roleLevel = roleLevel;
        this.vipLevel = vipLevel;
        this.remark = remark;
    }

    public String getServerCode() {
        return serverCode;
    }

    public String getServerName() {
        return serverName;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }
}
