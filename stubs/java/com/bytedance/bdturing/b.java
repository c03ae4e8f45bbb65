// Stands in for the captcha SDK's verify callback: the outcome of a verify dialog.
package com.bytedance.bdturing;

import org.json.JSONObject;

public interface b {
    void onSuccess(int code, JSONObject result);

    void onFail(int code, JSONObject result);
}
