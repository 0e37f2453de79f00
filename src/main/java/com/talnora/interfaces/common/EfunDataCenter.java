/*
 * One eagerly created instance is shared across the process. setRoleInfo overwrites all six fields
 * at once, and clearRoleInfo calls it with the current userId so that only the server and role
 * fields become null.
 */
package com.talnora.interfaces.common;

/**
 * The role the player is in: filled by EfunSDK.efunRoleLogin, read by EfunEventMgr.roleEvent.
 */
public class EfunDataCenter {
    private static final EfunDataCenter instance = new EfunDataCenter();

    private String userId;
    private String serverCode;
    private String serverName;
    private String roleId;
    private String roleName;
    private String roleLevel;

    /**
     * Private, so getInstance is the only way to reach the instance.
     */
    private EfunDataCenter() {
    }

    public static EfunDataCenter getInstance() {
        return instance;
    }

    public void setRoleInfo(String userId, String serverCode, String serverName, String roleId, String roleName, String roleLevel) {
        this.userId = userId;
        this.serverCode = serverCode;
        this.serverName = serverName;
        this.roleId = roleId;
        this.roleName = roleName;
        this.roleLevel = roleLevel;
    }

    /**
     * Forgets the role; the user stays.
     */
    public void clearRoleInfo() {
        // Passing the current userId back keeps it; the other five fields become null, and their
        // getters return null until the next setRoleInfo.
        setRoleInfo(userId, null, null, null, null, null);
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
