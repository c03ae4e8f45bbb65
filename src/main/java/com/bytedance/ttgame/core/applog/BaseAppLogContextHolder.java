package com.bytedance.ttgame.core.applog;

import gsdk.impl.main.DEFAULT.TeaAgentAdapter;

/**
 * Holds the event log agent that the network layer reads ids from; until one is set, the main
 * module's (TeaAgentAdapter).
 */
public final class BaseAppLogContextHolder {
    private static final BaseAppLogContextHolder INSTANCE = new BaseAppLogContextHolder();
    private volatile ITeaAgent teaAgent = new TeaAgentAdapter();

    private BaseAppLogContextHolder() {
    }

    public static BaseAppLogContextHolder getInstance() {
        return INSTANCE;
    }

    public void init(ITeaAgent agent) {
        teaAgent = agent;
    }

    public ITeaAgent fetchTeaAgent() {
        return teaAgent;
    }
}
