/*
 * Gate run before each request: when the configuration enables the user system, it logs an
 * "account_service" monitor event with the action and the current user, then allows the request
 * only if the stored user id matches the current one. Subclasses provide the error code and action
 * name used in the event and the failure.
 */
package com.bytedance.android.pipopay.impl.apimanager;

import android.text.TextUtils;

import com.bytedance.android.pipopay.PipoPay;
import com.bytedance.android.pipopay.api.PayResult2;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class UserAccountChecker {

    private String userId;

    /**
     * Top-level error code of the failure result, for example 204 for order queries and 205 for
     * uploads.
     */
    abstract int getErrorCode();

    abstract String getActionName();

    public UserAccountChecker(String userId) {
        this.userId = userId;
    }

    public final PayResult2 accountIsEffective() {

        // With the user system off, every request is allowed and no event is logged.
        if (PipoPay.getPipoPayService().getConfiguration().mEnableUserSys) {

            // 如果移动端的用户和发起请求的用户不一致, 不响应
            String curUserId = PipoPay.getPipoPayService().getConfiguration().mAccountService.getCurUserId();
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("doing", "request:" + getActionName());
                jsonObject.put("cur_user", curUserId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The event is sent whether or not the ids match, so it records every checked attempt.
            PipoPay.getPipoPayService().getConfiguration().mPipoMonitor.monitorEvent("account_service", jsonObject, null, null);
            // Both ids must be non-empty and equal. Two empty or null ids are refused with detail
            // code 2001.
            if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(curUserId) && TextUtils.equals(userId, curUserId)) {
                {
                    return new PayResult2(0, 0, "success");
                }
            } else {
                // 不同的user_id 不能执行请求
                return new PayResult2(
                        getErrorCode(),
                        2001,
                        "failed because user id is invalid , request.userId is " + userId + " cur userId is " + curUserId);
            }
        } else {
            // 不启用用户档
            return new PayResult2(0, 0, "success");
        }
    }
}
