/*
 * Read-only record of one role, filled by Gson when GameInfoService parses the answer's data into
 * ServerRoleList. With no annotations, each field name must match its JSON key exactly; a key
 * missing from the JSON leaves null or 0.
 */
package com.bytedance.ttgame.module.gameinfo.api;

/**
 * A role of the user; loginTime is in seconds.
 */
public class Role {
    private String roleId;
    private String name;
    private String level;
    private long realServerId;
    private long loginTime;
    private String avatarUrl;
    private String job;
    private String extra;

    public String getRoleId() {
        return roleId;
    }

    public String getName() {
        return name;
    }

    public String getLevel() {
        return level;
    }

    public long getRealServerId() {
        return realServerId;
    }

    public long getLoginTime() {
        return loginTime;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getJob() {
        return job;
    }

    public String getExtra() {
        return extra;
    }
}
