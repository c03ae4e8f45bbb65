package com.bytedance.ttgame.module.gameinfo.api;

import java.util.ArrayList;
import java.util.List;

/**
 * The game's servers, grouped in zones, and the user's roles on them.
 */
public class ServerRoleList {
    private List<ServerZone> serverList = new ArrayList<>();
    private List<Role> roleList = new ArrayList<>();

    public List<ServerZone> getServerList() {
        return serverList;
    }

    public List<Role> getRoleList() {
        return roleList;
    }
}
