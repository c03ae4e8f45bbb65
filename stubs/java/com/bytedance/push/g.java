// Stands in for the push library's message: id, title, text, open_url and extra of one push, with the whole message as msgData.
package com.bytedance.push;

import org.json.JSONObject;

public class g {
    public final long id;
    public final String title;
    public final String text;
    public final String open_url;
    public final String extra;
    public final JSONObject msgData;

    public g(JSONObject message) {
        id = message.optLong("id");
        title = message.optString("title");
        text = message.optString("text");
        open_url = message.optString("open_url");
        extra = message.optString("extra");
        msgData = message;
    }

    @Override
    public String toString() {
        return msgData.toString();
    }
}
