/*
 * Answers the Cronet layer's requests for app and device identity, debug state, monitor events,
 * default network configuration and native-library loading. It extends a_2, and each callback is
 * served from SDK services obtained through ModuleManager, from the app-log agent held by
 * BaseAppLogContextHolder, or from AppInfoUtil. A single instance is created eagerly and must be
 * registered through inJect before either Cronet manager can call back into it. The identity and
 * version getters read their sources again on each call instead of caching. The only state it
 * keeps is the last effective connection type reported to it.
 */
package com.bytedance.ttgame.core.net;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.o;
import com.bytedance.framwork.core.monitor.d;
import com.bytedance.ttgame.core.applog.ApplogUtils;
import com.bytedance.ttgame.core.applog.BaseAppLogContextHolder;
import com.bytedance.ttgame.framework.module.util.FlavorUtilKt;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.ICoreInternalService;
import com.bytedance.ttgame.main.internal.IGameSdkConfigService;
import com.bytedance.ttgame.rocketapi.callback.ILibLoader;
import com.bytedance.ttgame.sdk.module.utils.AppInfoUtil;
import com.bytedance.ttgame.sdk.module.utils.I18nUtils;
import com.bytedance.ttnet.cronet.a_2;

import java.util.HashMap;
import java.util.Map;

import org.chromium.CronetAppProviderManager;
import org.chromium.CronetDependManager;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * TTNet依赖的各项参数
 */
public class CronetDependAdapter extends a_2 {

    /**
     * The object handed to both Cronet managers by inJect; the private constructor keeps it the
     * only instance.
     */
    public static CronetDependAdapter INSTANCE = new CronetDependAdapter();

    /**
     * Last value passed to onEffectiveConnectionTypeChanged; 0 until that callback first fires.
     */
    private int netEffectiveConnectionType = 0;

    private CronetDependAdapter() {
    }

    /**
     * Registers the singleton with CronetDependManager first and CronetAppProviderManager second,
     * so if the first registration throws, the second is skipped. Any Throwable is logged as a
     * warning rather than rethrown.
     */
    public static void inJect() {
        try {
            CronetDependManager dependManager = CronetDependManager.inst();
            dependManager.setAdapter(CronetDependAdapter.INSTANCE);
            CronetAppProviderManager.inst().setAdapter(INSTANCE);
        } catch (Throwable t) {
            Logger.w("CronetDependAdapter", "load CronetDependManager exception: " + t);
        }
    }

    @Override
    public void sendAppMonitorEvent(String json, String logType) {
        try {
            if (Logger.debug()) {
                Logger.d("CronetDependAdapter", "Get monitor json = " + json + " logType = " + logType);
            }
            // Switches the monitor library into debug mode, on each event while the SDK is in
            // debug, before the event is logged.
            if (ModuleManager.INSTANCE.getService(ICoreInternalService.class).isDebug()) {
                d.setDebugMode();
            }
            ModuleManager.INSTANCE.getService(ICoreInternalService.class).monitorCommonLog(logType, new JSONObject(json));
        } catch (Throwable e){
            e.printStackTrace();
        }
    }


    @Override
    public String getBypassBOEJSON() {
        JSONObject object = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        try {
            jsonArray.put("pay-test.sdk-one.example");
            jsonArray.put("203.0.113.46");
            jsonArray.put("ws-test-a.internal.example");
            jsonArray.put("ws-test-b.internal.example");
            jsonArray.put("push-test.corp.example");
            jsonArray.put("push-test-intl.corp.example");
            jsonArray.put("live-open.internal.example");
            object.put("bypass_boe_host_list", jsonArray);

        } catch (JSONException e) {

        }
        return object.toString();
    }

    @Override
    public boolean loggerDebug() {
        ICoreInternalService service = ModuleManager.INSTANCE.getService(ICoreInternalService.class);
        if (service != null) {
            String appId = service.getSdkConfig() == null ? null : service.getSdkConfig().appId;
            return service.isDebug() || "YOUR_CN_SDK_APP_ID".equals(appId) || "YOUR_GLOBAL_SDK_APP_ID".equals(appId)  || "YOUR_DEBUG_APP_ID".equals(appId) ;
        }
        return false;
    }


    @Override
    public String getIId() {
        // This getter and the two after it read their identifier from the app-log agent on every
        // call.
        return BaseAppLogContextHolder.getInstance().fetchTeaAgent().getInstallId();
    }

    @Override
    public String getDeviceId() {
        return BaseAppLogContextHolder.getInstance().fetchTeaAgent().getServerDeviceId();
    }

    @Override
    public String getUserId() {
        return BaseAppLogContextHolder.getInstance().fetchTeaAgent().getUserId();
    }

    @Override
    public String getAppId() {
        // Returns an empty string rather than null when the SDK config is absent.
        if (ModuleManager.INSTANCE.getService(ICoreInternalService.class).getSdkConfig() == null) {
            return "";
        } else {
            return ModuleManager.INSTANCE.getService(ICoreInternalService.class).getSdkConfig().appId;
        }
    }

    @Override
    public String getAppName() {
        return AppInfoUtil.getAppName(TTService.getTTContext());
    }

    @Override
    public String getChannel() {
        // The SDK config is passed as-is and may be null here.
        return ApplogUtils.getChannel(TTService.getTTContext(), ModuleManager.INSTANCE.getService(ICoreInternalService.class).getSdkConfig());

    }

    @Override
    public String getVersionCode() {
        // Same value as getManifestVersionCode: the installed version code rendered as a string.
        return String.valueOf(AppInfoUtil.getAppVersionCode(TTService.getTTContext()));
    }

    @Override
    public String getVersionName() {
        return AppInfoUtil.getAppVersionName(TTService.getTTContext());
    }

    @Override
    public String getUpdateVersionCode() {
        if (ModuleManager.INSTANCE.getService(ICoreInternalService.class).getSdkConfig() == null) {
            return "";
        } else {
            return String.valueOf(ModuleManager.INSTANCE.getService(ICoreInternalService.class).getSdkConfig().updateVersionCode == 0
                    ? AppInfoUtil.getAppVersionCode(TTService.getTTContext())
                    : ModuleManager.INSTANCE.getService(ICoreInternalService.class).getSdkConfig().updateVersionCode);
        }
    }

    @Override
    public String getManifestVersionCode() {
        return String.valueOf(AppInfoUtil.getAppVersionCode(TTService.getTTContext()));
    }

    @Override
    public String getOpenUdid() {
        Map<String, String> ssIds = new HashMap<>();
        BaseAppLogContextHolder.getInstance().fetchTeaAgent().getSSIDs(ssIds);
        String openUdid = ssIds.get(BaseAppLogContextHolder.getInstance().fetchTeaAgent().fetchAppLogOpenUdid());
        if (o.isEmpty(openUdid)) {
            openUdid = "";
        }
        return openUdid;
    }

    @Override
    public String getSdkAppId() {
        return FlavorUtilKt.isCnFlavor() ? "YOUR_CN_SDK_APP_ID" : "YOUR_GLOBAL_SDK_APP_ID";
    }

    @Override
    public String getSdkVersion() {
        return FlavorUtilKt.isCnFlavor() ? ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getSdkVersion() : ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getGlobalSdkVersion();
    }

    @Override
    public String getGetDomainDefaultJSON() {
        if (FlavorUtilKt.isCnFlavor()) {
            return "{ \n" +
                    "    \"data\": { \n" +
                    "        \"chromium_open\": 1, \n" +
                    "        \"ttnet_url_dispatcher_enabled\": 1, \n" +
                    "        \"http_dns_enabled\": 1,\n" +
                    "        \"ttnet_http_dns_enabled\": 1, \n" +
                    "        \"ttnet_http_dns_timeout\": 2, \n" +
                    "        \"ttnet_http_dns_prefer\": 1,\n" +
                    "        \"ttnet_tt_http_dns_domain\": \"dns.resolver-one.example\",\n" +
                    "        \"ttnet_http_dns_google\": 0,\n" +
                    "        \"httpdns_backup_domains\": [ \n" +
                    "            \"dns.resolver-two.example\" \n" +
                    "        ], \n" +
                    "        \"ttnet_http_dns_bypass_str_domains\": [ \n" +
                    "            \"dns.resolver-one.example\" \n" +
                    "        ],\n" +
                    "        \"tt_ssl_config\": { \n" +
                    "            \"enable_file_cache\": 1, \n" +
                    "            \"file_cache_whitelist\": [ \n" +
                    "                \"api.sdk-two.example:443\", \n" +
                    "                \"api.sdk-one.example:443\",  \n" +
                    "                \"backup.sdk-two.example:443\", \n" +
                    "                \"backup.sdk-one.example:443\", \n" +
                    "                \"dns.resolver-one.example:443\"\n" +
                    "            ], \n" +
                    "            \"session_timeout\": 259200 \n" +
                    "        }, \n" +
                    "        \"ttnet_local_dns_timeout_map\": { \n" +
                    "            \"dns.resolver-one.example\": 1\n" +
                    "        },\n" +
                    "        \"ttnet_http_dns_addr\": {  \n" +
                    "            \"dns.resolver-one.example\": \"203.0.113.18,203.0.113.17,203.0.113.16,203.0.113.19\",\n" +
                    "            \"backup.sdk-two.example\":\"203.0.113.102\",\n" +
                    "            \"backup.sdk-one.example\":\"203.0.113.102\",\n" +
                    "            \"api.sdk-two.example\":\"203.0.113.102\",\n" +
                    "            \"api.sdk-one.example\":\"203.0.113.102\" \n" +
                    "        }, \n" +
                    "        \"ttnet_prefer_dns_addr\": { \n" +
                    "            \"dns.resolver-two.example\": \"203.0.113.18,203.0.113.17,203.0.113.16,203.0.113.19\" \n" +
                    "        },\n" +
                    "        \"ttnet_dispatch_actions\": [ \n" +
                    "            { \n" +
                    "                \"act_priority\": 40000, \n" +
                    "                \"action\": \"dispatch\", \n" +
                    "                \"param\": { \n" +
                    "                    \"dispatch_strategy\": 3, \n" +
                    "                    \"equal_group\": [ \n" +
                    "                        \"/q\" \n" +
                    "                    ], \n" +
                    "                    \"host_group\": [ \n" +
                    "                        \"dns.resolver-one.example\" \n" +
                    "                    ], \n" +
                    "                    \"service_name\": \"tthttpdns\", \n" +
                    "                    \"strategy_info\": { \n" +
                    "                        \"forbid_duration\": 300, \n" +
                    "                        \"forbid_threshold\": 0.2, \n" +
                    "                        \"least_sample\": 5, \n" +
                    "                        \"target_hosts\": [ \n" +
                    "                            \"dns.resolver-one.example\", \n" +
                    "                            \"dns.resolver-two.example\" \n" +
                    "                        ] \n" +
                    "                    } \n" +
                    "                }, \n" +
                    "                \"rule_id\": 64927, \n" +
                    "                \"sign\": \"3a81ffd1ac34012c255005ad461dd23d\" \n" +
                    "            } \n" +
                    "        ], \n" +
                    "        \"request_retry_forbide_host_list\": \"dns.resolver-one.example,dns.resolver-two.example\",\n" +
                    "        \"ttnet_request_retry_delay_interval_ms\": 500, \n" +
                    "        \"ttnet_request_retry_error_list\": [ \n" +
                    "            -21, \n" +
                    "            -106, \n" +
                    "            -109, \n" +
                    "            -7, \n" +
                    "            -126 \n" +
                    "        ], \n" +
                    "        \"ttnet_request_retry_max_attempts\": 5,\n" +
                    "        \"ttnet_local_dns_time_out\": 2, \n" +
                    "        \"share_cookie_host_list\":\".sdk-one.example,.sdk-two.example\",\n" +
                    "        \"ttnet_socket_pool_param\": { \n" +
                    "            \"unused_idle_socket_timeout\": 60, \n" +
                    "            \"used_idle_socket_timeout\": 90 \n" +
                    "        }\n" +
                    "    }, \n" +
                    "    \"message\": \"success\" \n" +
                    "}";
        }
        // Reached only for non-CN flavors; this check picks between the two QUIC profiles.
        if (I18nUtils.isAmerica()) {

            return "{\n" +
                    "    \"data\":{\n" +
                    "        \"chromium_open\":1,\n" +
                    "        \"ttnet_url_dispatcher_enabled\":1,\n" +
                    "        \"ttnet_http_dns_enabled\":1,\n" +
                    "        \"ttnet_http_dns_google\":0,\n" +
                    "        \"ttnet_http_dns_prefer\":1,\n" +
                    "        \"ttnet_http_dns_timeout\":2,\n" +
                    "        \"ttnet_local_dns_time_out\":2,\n" +
                    "        \"ttnet_tt_http_dns\":1,\n" +
                    "        \"ttnet_tt_http_dns_domain\":\"203.0.113.99\",\n" +
                    "        \"ttnet_http_dns_bypass_str_domains\":[\n" +
                    "            \"203.0.113.99\"\n" +
                    "        ],\n" +
                    "        \"request_retry_forbide_host_list\":\"203.0.113.99\",\n" +
                    "        \"ttnet_request_retry_delay_interval_ms\":500,\n" +
                    "        \"ttnet_request_retry_error_list\":[\n" +
                    "            -21,\n" +
                    "            -106,\n" +
                    "            -109,\n" +
                    "            -7,\n" +
                    "            -126\n" +
                    "        ],\n" +
                    "        \"ttnet_request_retry_max_attempts\":5,\n" +
                    "        \n" +
                    "        \"share_cookie_host_list\":\".sdk-us.example,.sdk-global.example\",\n" +
                    "        \"ttnet_quic_enabled\":1,\n" +
                    "        \"ttnet_quic_hint\":{\n" +
                    "            \"quic-us.sdk-global.example\":443\n" +
                    "        },\n" +
                    "        \"ttnet_quic_internal_param\":{\n" +
                    "            \"congestion_control_type\":2,\n" +
                    "            \"max_server_configs_stored\":10,\n" +
                    "            \"max_time_before_0rtt_crypto_handshake_seconds\":2,\n" +
                    "            \"ping_keepalive_hosts\":[\n" +
                    "                \"quic-us.sdk-global.example\"\n" +
                    "            ],\n" +
                    "            \"ping_keepalive_interval\":25,\n" +
                    "            \"quic_version\":\"Q043\"\n" +
                    "        },\n" +
                    "        \n" +
                    "        \"ttnet_http_dns_addr\":{\n" +
                    "            \"quic-us.sdk-global.example\":\"203.0.113.211\"\n" +
                    "        },\n" +
                    "        \n" +
                    "        \"ttnet_socket_pool_param\":{\n" +
                    "            \"unused_idle_socket_timeout\":60,\n" +
                    "            \"used_idle_socket_timeout\":90\n" +
                    "        }\n" +
                    "    },\n" +
                    "    \"message\":\"success\"\n" +
                    "}";
        }
        // Used for non-CN builds outside America: same keys as the America profile, but with two
        // QUIC hosts, both also listed for keep-alive pings.
        return "{\n" +
                "    \"data\":{\n" +
                "        \"chromium_open\":1,\n" +
                "        \"ttnet_url_dispatcher_enabled\":1,\n" +
                "        \"ttnet_http_dns_enabled\":1,\n" +
                "        \"ttnet_http_dns_google\":0,\n" +
                "        \"ttnet_http_dns_prefer\":1,\n" +
                "        \"ttnet_http_dns_timeout\":2,\n" +
                "        \"ttnet_local_dns_time_out\":2,\n" +
                "        \"ttnet_tt_http_dns\":1,\n" +
                "        \"ttnet_tt_http_dns_domain\":\"203.0.113.99\",\n" +
                "        \"ttnet_http_dns_bypass_str_domains\":[\n" +
                "            \"203.0.113.99\"\n" +
                "        ],\n" +
                "        \"request_retry_forbide_host_list\":\"203.0.113.99\",\n" +
                "        \"ttnet_request_retry_delay_interval_ms\":500,\n" +
                "        \"ttnet_request_retry_error_list\":[\n" +
                "            -21,\n" +
                "            -106,\n" +
                "            -109,\n" +
                "            -7,\n" +
                "            -126\n" +
                "        ],\n" +
                "        \"ttnet_request_retry_max_attempts\":5,\n" +
                "        \n" +
                "        \"share_cookie_host_list\":\".sdk-sg.example,.sdk-global.example\",\n" +
                "        \n" +
                "        \"ttnet_quic_enabled\":1,\n" +
                "        \"ttnet_quic_hint\":{\n" +
                "            \"payment-quic.sdk-sg.example\":443,\n" +
                "            \"quic-sg.sdk-global.example\":443\n" +
                "        },\n" +
                "        \"ttnet_quic_internal_param\":{\n" +
                "            \"congestion_control_type\":2,\n" +
                "            \"max_server_configs_stored\":10,\n" +
                "            \"max_time_before_0rtt_crypto_handshake_seconds\":2,\n" +
                "            \"ping_keepalive_hosts\":[\n" +
                "                \"payment-quic.sdk-sg.example\",\n" +
                "                \"quic-sg.sdk-global.example\"\n" +
                "            ],\n" +
                "            \"ping_keepalive_interval\":25,\n" +
                "            \"quic_version\":\"Q043\"\n" +
                "        },\n" +
                "        \n" +
                "        \"ttnet_http_dns_addr\":{\n" +
                "            \"quic-sg.sdk-global.example\":\"203.0.113.43\"\n" +
                "        },\n" +
                "        \n" +
                "        \"ttnet_socket_pool_param\":{\n" +
                "            \"unused_idle_socket_timeout\":60,\n" +
                "            \"used_idle_socket_timeout\":90\n" +
                "        }\n" +
                "    },\n" +
                "    \"message\":\"success\"\n" +
                "}";
    }



    @Override
    public boolean needCustomLoadLibrary() {
        // True only when the host app supplied an ILibLoader; doLoadLibrary looks up the same
        // loader.
        return ModuleManager.INSTANCE.getService(ICoreInternalService.class).getLibraryLoader() != null;
    }

    @Override
    public void doLoadLibrary(String libName) {
        // With no loader this does nothing, so callers are expected to check needCustomLoadLibrary
        // first.
        ILibLoader loader = ModuleManager.INSTANCE.getService(ICoreInternalService.class).getLibraryLoader();
        if (loader != null) {
            // Only the sscronet name adds extra loads; for it the order is ttcrypto, ttboringssl,
            // then sscronet itself last, and any other name is loaded alone.
            if ("sscronet".equals(libName)) {
                // the cronet library depends on these native libraries
                loader.loadLibrary("ttcrypto");
                loader.loadLibrary("ttboringssl");
            }
            loader.loadLibrary(libName);
        }
    }

    @Override
    public void onEffectiveConnectionTypeChanged(int netEffectiveConnectionType) {
        // Stores the value as given, without checking its range.
        this.netEffectiveConnectionType = netEffectiveConnectionType;
    }

    /**
     * Returns the last value stored by the callback above, or 0 if it never fired.
     */
    public int getNetEffectiveConnectionType() {
        return netEffectiveConnectionType;
    }
}
