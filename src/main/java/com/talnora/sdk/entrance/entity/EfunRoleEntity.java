/*
 * Holds the user and the logged-in role's server and role details, all final and set once by the
 * constructor, with one getter for each.
 */
package com.talnora.sdk.entrance.entity;

/**
 * The user and the role the game has logged in.
 */
public class EfunRoleEntity {

    private final String userId;
    private final String serverCode;
    private final String serverName;
    private final String roleId;
    private final String roleName;
    private final String roleLevel;

    /**
     * Arguments are stored unchecked in this order: user, server code, server name, role id, role
     * name, level; swapping two of them still compiles, since all are String.
     */
    public EfunRoleEntity(String userId, String serverCode, String serverName, String roleId, String roleName, String roleLevel) {
        this.userId = userId;
        this.serverCode = serverCode;
        this.serverName = serverName;
        this.roleId = roleId;
        this.roleName = roleName;
        this.roleLevel = roleLevel;
    }

    public String getUserId() {
        return userId;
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
