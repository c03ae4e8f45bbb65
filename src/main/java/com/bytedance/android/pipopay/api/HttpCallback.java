/*
 * Receives one HTTP outcome: the response string, or a PayResult2 failure.
 */
package com.bytedance.android.pipopay.api;

public interface HttpCallback {

    void onResponse(String response);


    void onFailed(PayResult2 result);
}
