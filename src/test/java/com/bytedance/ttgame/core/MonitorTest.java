package com.bytedance.ttgame.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.bytedance.framwork.core.sdkmonitor.l;
import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.http.GET;
import com.bytedance.ttgame.core.coredata.SdkCoreData;
import com.bytedance.ttgame.core.net.TTNetUtil;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.net.IRetrofitService;
import com.bytedance.ttgame.main.internal.sdkmonitor.ISdkMonitorLogService;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import standin.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class MonitorTest {

    interface MissingApi {
        @GET("/no/such/path")
        Call<String> get();
    }

    @Before
    public void setUp() throws Exception {
        System.setProperty(SdkConfigFile.HOST_PROPERTY, SdkServer.start(0));
        Application app = RuntimeEnvironment.getApplication();
        ModuleManager.INSTANCE.setAppContext(app);
        SdkCoreData.appContext = app;
    }

    @After
    public void tearDown() {
        // Cleared after the server stops, so later tests do not read a host that is no longer
        // there.
        SdkServer.stop();
        System.clearProperty(SdkConfigFile.HOST_PROPERTY);
    }

    @Test
    public void aFailedRequestReachesTheMonitorAsApiErrorAndSlaSample() throws Exception {
        SdkConfig config = SdkCoreData.getInstance().getSdkConfig();
        ModuleManager.INSTANCE.getService(ISdkMonitorLogService.class)
                .initMonitor(RuntimeEnvironment.getApplication(), "7001", config, null, () -> "session-1");
        TTNetUtil.init(RuntimeEnvironment.getApplication(), "", config);

        String url = SdkConfigFile.host(config.rawConfig, "gsdk");
        // The call runs on this thread, and its response is not read; only the trace it leaves in
        // the monitor is checked.
        ModuleManager.INSTANCE.getService(IRetrofitService.class).createNewRetrofit(url).create(MissingApi.class).get().execute();
        assertTrue(l.getInstance("2292").flush());

        Map<String, JsonObject> byType = new HashMap<>();
        JsonObject batch = null;
        // Records from all batches are collected and keyed by log_type, so a later record of the
        // same type replaces an earlier one, and batch ends up as the last batch.
        for (SdkServer.Request request : SdkServer.received("/monitor/collect")) {
            batch = request.json().getAsJsonObject();
            JsonArray data = batch.getAsJsonArray("data");
            for (JsonElement record : data) {
                byType.put(record.getAsJsonObject().get("log_type").getAsString(), record.getAsJsonObject());
            }
        }
        JsonObject apiError = byType.get("api_error");
        JsonObject sla = byType.get("api_all");
        // The API error carries the error type (7: an HTTP status) as its code and the URL as its path.
        assertTrue(apiError.toString().contains("\"7\""));
        assertTrue(apiError.toString().contains("/no/such/path"));
        assertTrue(sla.toString().contains("/no/such/path"));
        // The session id comes from the supplier passed to initMonitor.
        assertEquals("session-1", sla.get("session_id").getAsString());
        assertEquals("3.11.1.1-global", batch.getAsJsonObject("header").get("gm_version").getAsString());
        // The device id given to initMonitor is sent in the batch header.
        assertEquals("7001", batch.getAsJsonObject("header").get("device_id").getAsString());
    }
}
