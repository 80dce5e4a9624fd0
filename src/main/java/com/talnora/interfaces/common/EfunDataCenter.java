/*
 * Holds the current user and role as one process-wide singleton. Callers set the fields when a
 * role logs in, and EfunEventMgr reads all six when it sends a role event.
 */
package com.talnora.interfaces.common;

/**
 * The current user and role, as the game's role login gave them.
 */
public class EfunDataCenter {

    /**
     * Created lazily by the synchronized getInstance, so every caller shares one instance.
     */
    private static EfunDataCenter instance;

    /**
     * Each field stays null until its setter runs, and EfunEventMgr then sends that null as the
     * value.
     */
    private String userId;
    private String roleId;
    private String roleName;
    private String roleLevel;
    private String serverCode;
    private String serverName;

    public static synchronized EfunDataCenter getInstance() {
        if (instance == null) {
            instance = new EfunDataCenter();
        }
        return instance;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getServerCode() {
        return serverCode;
    }

    public void setServerCode(String serverCode) {
        this.serverCode = serverCode;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }
}
