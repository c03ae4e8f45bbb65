/*
 * Abstract request task that hands a typed result to onResponse through dispatchOnResponse, but
 * only while cancel() has not run.
 */
package com.bytedance.sdk.account.api.call;

import com.bytedance.sdk.account.impl.ApiRequestBase;
import org.json.JSONObject;

public abstract class ApiCallTask<T extends BaseApiResult> extends ApiRequestBase {

    private boolean cancelled;

    // 接口调用取消
    public boolean isCancel() {
        return cancelled;
    }

    public void cancel() {
        // The flag is set before onCancel runs, so a dispatchOnResponse reached from that hook
        // already sees the task as cancelled and skips onResponse.
        cancelled = true;
        onCancel();
    }

    // 已取消时不再回调
    public final void dispatchOnResponse(T t) {
        if (!isCancel()) {
            onResponse(t);
        }
    }

    public abstract void onResponse(T t);

    public JSONObject onSendEvent(String str) {// 子类可重写
        return null;
    }
}
