package com.bytedance.ttgame.core.applog;

import com.ss.android.common.applog.TeaAgent;

import java.util.Map;

/**
 * Holds the event log agent that the network layer reads ids from; until one is set, the event
 * log's own (TeaAgent).
 */
public final class BaseAppLogContextHolder {
    private static final ITeaAgent DEFAULT = new ITeaAgent() {
        @Override
        public String getServerDeviceId() {
            return TeaAgent.getServerDeviceId();
        }

        @Override
        public String getInstallId() {
            return TeaAgent.getInstallId();
        }

        @Override
        public String getUserId() {
            return TeaAgent.getUserId();
        }

        @Override
        public void getSSIDs(Map<String, String> ids) {
            ids.put("device_id", TeaAgent.getServerDeviceId());
            ids.put("install_id", TeaAgent.getInstallId());
            ids.put("user_id", TeaAgent.getUserId());
        }

        @Override
        public String fetchAppLogOpenUdid() {
            return "openudid";
        }

        @Override
        public String addCommonParams(String url, boolean isApi) {
            return TeaAgent.addCommonParams(url, isApi);
        }
    };
    private static final BaseAppLogContextHolder INSTANCE = new BaseAppLogContextHolder();
    private volatile ITeaAgent teaAgent = DEFAULT;

    private BaseAppLogContextHolder() {
    }

    public static BaseAppLogContextHolder getInstance() {
        return INSTANCE;
    }

    public void init(ITeaAgent agent) {
        teaAgent = agent == null ? DEFAULT : agent;
    }

    public ITeaAgent fetchTeaAgent() {
        return teaAgent;
    }
}
