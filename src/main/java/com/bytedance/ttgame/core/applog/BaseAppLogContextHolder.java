package com.bytedance.ttgame.core.applog;

/**
 * Holds the event log agent that the network layer reads ids from.
 */
public final class BaseAppLogContextHolder {
    private static final BaseAppLogContextHolder INSTANCE = new BaseAppLogContextHolder();
    private volatile ITeaAgent teaAgent;

    private BaseAppLogContextHolder() {
    }

    public static BaseAppLogContextHolder getInstance() {
        return INSTANCE;
    }

    public void init(ITeaAgent agent) {
        teaAgent = agent;
    }

    /** null before init. */
    public ITeaAgent fetchTeaAgent() {
        return teaAgent;
    }
}
