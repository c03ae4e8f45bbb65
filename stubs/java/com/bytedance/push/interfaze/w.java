// Stands in for the push library's click listener: a click on a push notification.
package com.bytedance.push.interfaze;

import android.content.Context;

import org.json.JSONObject;

public interface w {
    JSONObject onClickPush(Context context, int type, com.bytedance.push.g model);
}
