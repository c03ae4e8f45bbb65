package com.bytedance.ttgame.module.gna.api;

/**
 * 请求类型
 */
public class NetExperienceRequestType {
    /**
     * DNS解析
     */
    public static final int DNS_RESOLVE_TARGET = 0;

    /**
     * 多链接测速
     */
    public static final int RACE_TARGETS = 1;

    /**
     * 加速域名
     */
    public static final int ACCELERATE_TARGET = 2;

    /**
     * 诊断域名
     */
    public static final int DIAGNOSE_TARGET = 3;

    /**
     * 增强诊断
     */
    public static final int DIAGNOSE_V2_TARGET = 4;

}
