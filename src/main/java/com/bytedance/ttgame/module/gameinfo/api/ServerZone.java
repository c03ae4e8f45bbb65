/*
 * Read-only zone record inside ServerRoleList's serverList, filled by Gson; field names are the
 * JSON keys.
 */
package com.bytedance.ttgame.module.gameinfo.api;

import java.util.ArrayList;
import java.util.List;

/**
 * A group of servers; extraKV and extraInfo are free-form strings set by the operator.
 */
public class ServerZone {
    private int zoneId;
    private String name;
    private String extraKV;
    private String extraInfo;
    private String channelId;
    /**
     * Starts empty, so a zone whose JSON lacks serverList yields an empty list rather than null.
     */
    private List<ServerInfo> serverList = new ArrayList<>();

    public int getZoneId() {
        return zoneId;
    }

    public String getName() {
        return name;
    }

    public String getExtraKV() {
        return extraKV;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public String getChannelId() {
        return channelId;
    }

    public List<ServerInfo> getServerList() {
        return serverList;
    }
}
