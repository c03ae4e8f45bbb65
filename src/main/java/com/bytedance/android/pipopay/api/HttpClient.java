/*
 * Pluggable transport for POST with string parameters or GET; results arrive through HttpCallback.
 */
package com.bytedance.android.pipopay.api;

import java.util.Map;

public interface HttpClient {

    void post(String url,Map<String,String> params,HttpCallback callback);

    void get(String url,HttpCallback callback);
}
