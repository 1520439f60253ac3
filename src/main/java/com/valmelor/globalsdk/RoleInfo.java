/*
 * Immutable snapshot of the player's role, reported through submitRoleInfo. toMap renders it under
 * the lowercase key names the server expects, and getRoleLevel exposes the level on its own.
 */
package com.valmelor.globalsdk;

import androidx.annotation.Keep;

import java.util.HashMap;
import java.util.Map;

/**
 * 游戏角色信息
 */
@Keep
public class RoleInfo {

    private final String serverId;
    private final String serverName;
    private final String roleId;
    private final String roleName;
    private final int roleLevel;

    public RoleInfo(String serverId, String serverName, String roleId, String roleName, int roleLevel) {
        this.serverId = serverId;
        this.serverName = serverName;
        this.roleId = roleId;
        this.roleName = roleName;
        this.roleLevel = roleLevel;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    /**
     * 上报服务器的字段
     */
    public Map<String, Object> toMap() {
        // A new HashMap is built on each call, so callers may change it; entry order is not kept,
        // and rolelevel stays a boxed Integer rather than text.
        Map<String, Object> map = new HashMap<>();
        map.put("serverid", serverId);
        map.put("servername", serverName);
        map.put("roleid", roleId);
        map.put("rolename", roleName);
        map.put("rolelevel", roleLevel);
        return map;
    }
}
