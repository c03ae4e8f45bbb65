/*
 * Checks that requests sent through the Retrofit service, after TTNetUtil is set up, carry the
 * common query parameters and the x-carrier header. It also checks that only the device-register
 * request gets extra info with a protect timeout of 10000. setUp starts SdkServer, points
 * SdkConfigFile's host property at it and installs fixed device and install ids in AppLog;
 * tearDown stops the server and clears the property. A recording interceptor sees each request,
 * and the event log's network client is expected to pass through the same interceptor.
 */
package com.bytedance.ttgame.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.bytedance.frameworks.baselib.network.http.e;
import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.SsResponse;
import com.bytedance.retrofit2.http.AddCommonParam;
import com.bytedance.retrofit2.http.GET;
import com.bytedance.retrofit2.http.Query;
import com.bytedance.ttgame.core.coredata.SdkCoreData;
import com.bytedance.ttgame.core.net.TTNetUtil;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.INetService;
import com.bytedance.ttgame.main.internal.net.INetworkClient;
import com.bytedance.ttgame.main.internal.net.IRetrofitService;
import com.ss.android.common.applog.AppLog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import standin.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class NetworkTest {

    /**
     * Both endpoints ask for common params; register's path is the one expected to carry a protect
     * timeout, settings' path the one expected not to.
     */
    interface RegisterApi {
        @GET("/service/2/device_register/")
        Call<String> register(@Query("os") String os, @AddCommonParam boolean addCommonParams);

        @GET("/sdk/settings")
        Call<String> settings(@AddCommonParam boolean addCommonParams);
    }

    /**
     * Base URL returned by SdkServer.start, compared with the configured hosts and used for the
     * log client's request.
     */
    private String base;

    @Before
    public void setUp() throws Exception {
        base = SdkServer.start(0);
        // Set before the SDK config is read, so the host lookups below resolve to this server.
        System.setProperty(SdkConfigFile.HOST_PROPERTY, base);
        Application app = RuntimeEnvironment.getApplication();
        ModuleManager.INSTANCE.setAppContext(app);
        SdkCoreData.appContext = app;
        // Fixed ids let the test assert the device_id and iid query params, 7001 and 8001.
        AppLog.setIdProvider(new AppLog.IdProvider() {
            @Override
            public String getDeviceId() {
                return "7001";
            }

            @Override
            public String getInstallId() {
                return "8001";
            }
        });
    }

    @After
    public void tearDown() {
        // Undoes both setUp changes so later tests start without this host.
        SdkServer.stop();
        System.clearProperty(SdkConfigFile.HOST_PROPERTY);
    }

    @Test
    public void requestsCarryCommonParamsAndDeviceRegisterGetsItsTimeout() throws Exception {
        SdkConfig config = SdkCoreData.getInstance().getSdkConfig();
        // Guards the setup: the gsdk host read from the raw config must be the local server.
        assertEquals(base, SdkConfigFile.host(config.rawConfig, "gsdk"));
        // 46000 is the carrier value later expected in the x-carrier header.
        TTNetUtil.init(RuntimeEnvironment.getApplication(), "46000", config);
        // One entry per request that passes the interceptor, in order: register, settings, then
        // the log client's request.
        final List<Object> extraInfos = new ArrayList<>();
        // The interceptor only records the request's extra info and proceeds with the request
        // unchanged.
        e.addInterceptor(chain -> {
            extraInfos.add(chain.request().getExtraInfo());
            return chain.proceed(chain.request());
        });

        // The Retrofit is built on the device_register host; the register response itself is not
        // checked, only what the server received.
        RegisterApi api = ModuleManager.INSTANCE.getService(IRetrofitService.class)
                .createNewRetrofit(SdkConfigFile.host(config.rawConfig, "device_register")).create(RegisterApi.class);
        api.register("android", true).execute();
        SsResponse<String> settings = api.settings(true).execute();

        assertTrue(settings.isSuccessful());
        // First register request the server recorded; aid 10001 is not set anywhere in this test.
        SdkServer.Request register = SdkServer.received("/service/2/device_register").get(0);
        assertEquals("android", register.param("os"));
        assertEquals("7001", register.param("device_id"));
        assertEquals("8001", register.param("iid"));
        assertEquals("10001", register.param("aid"));
        assertEquals("46000", register.headers.get("x-carrier"));
        assertEquals(2, extraInfos.size());
        // Only the register request's extra info is of this class, with protect_timeout 10000; for
        // settings the instanceof check is false, which also holds when its extra info is null.
        assertEquals(10000, ((com.bytedance.ttnet.http.e) extraInfos.get(0)).protect_timeout);
        assertFalse(extraInfos.get(1) instanceof com.bytedance.ttnet.http.e);

        // The event log's client goes the same way.
        INetworkClient logClient = ModuleManager.INSTANCE.getService(INetService.class).newTTLogNetworkClient(RuntimeEnvironment.getApplication());
        // The log client fetches settings from the same server, expects gsdk_middleware in the
        // body, and its request adds the third interceptor entry.
        assertTrue(logClient.get(base + "/sdk/settings", null).contains("gsdk_middleware"));
        assertEquals(3, extraInfos.size());
    }
}
