/*
 * Read-only record of one game server inside a ServerZone, filled by Gson from the server and role
 * list answer. Field names are used as the JSON keys, so a renamed field silently keeps its
 * default.
 */
package com.bytedance.ttgame.module.gameinfo.api;

import java.util.ArrayList;
import java.util.List;

/**
 * A game server. Times are in seconds; gameVersions, channels and platforms list what it
 * accepts.
 */
public class ServerInfo {
    private long serverId;
    private String serverName;
    private int serverType;
    private String entry;
    /**
     * gameVersions, channels and platforms are single strings, not lists; their text format is
     * whatever the server sends.
     */
    private String gameVersions;
    private String pingAddr;
    private int opStatus;
    private long realServerId;
    /**
     * Gson matches the JSON key isMerged, the field's name, not the getter's name.
     */
    private boolean isMerged;
    private int onlineLoad;
    private String extraInfo;
    private String channels;
    private String platforms;
    /**
     * Because the class has a no-argument constructor, Gson keeps this empty list when the JSON
     * has no tags key, so the getter does not return null in that case.
     */
    private List<ServerTag> tags = new ArrayList<>();
    private long openTimestamp;
    private String extraKV;
    private long time;

    public long getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public int getServerType() {
        return serverType;
    }

    public String getEntry() {
        return entry;
    }

    public String getGameVersions() {
        return gameVersions;
    }

    public String getPingAddr() {
        return pingAddr;
    }

    public int getOpStatus() {
        return opStatus;
    }

    public long getRealServerId() {
        return realServerId;
    }

    public boolean isMerged() {
        return isMerged;
    }

    public int getOnlineLoad() {
        return onlineLoad;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public String getChannels() {
        return channels;
    }

    public String getPlatforms() {
        return platforms;
    }

    public List<ServerTag> getTags() {
        return tags;
    }

    public long getOpenTimestamp() {
        return openTimestamp;
    }

    public String getExtraKV() {
        return extraKV;
    }

    public long getTime() {
        return time;
    }
}
