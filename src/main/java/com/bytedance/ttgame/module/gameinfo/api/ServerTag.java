/*
 * A name/value pair tagging a ServerInfo, filled by Gson.
 */
package com.bytedance.ttgame.module.gameinfo.api;

public class ServerTag {
    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
