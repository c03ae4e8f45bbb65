/*
 * One GET endpoint for the server clock, returned as a Call that the caller executes or enqueues.
 */
package com.bytedance.ttgame.sdk.module.account.agegate;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.http.GET;

/** The age gate's server time. */
public interface IAgeGateApi {
    @GET("/gsdk/account/age_gate/server_time")
    Call<ServerTimestampResponse> getServerTimestamp();
}
