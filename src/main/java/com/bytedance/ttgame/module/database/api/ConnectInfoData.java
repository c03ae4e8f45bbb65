package com.bytedance.ttgame.module.database.api;

import java.io.Serializable;

/**
 * A third-party account bound to a user: its platform (user_type), its id on that platform (puid)
 * and the name and avatar it shows there.
 */
public class ConnectInfoData implements Serializable, Cloneable {
    public int user_type;
    public long puid;
    public String nickname;
    public String avatar_url;

    @Override
    public ConnectInfoData clone() throws CloneNotSupportedException {
        return (ConnectInfoData) super.clone();
    }
}
