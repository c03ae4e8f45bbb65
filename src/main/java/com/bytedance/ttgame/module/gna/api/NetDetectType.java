package com.bytedance.ttgame.module.gna.api;

/**
 * 网络诊断方式
 */
public class NetDetectType {

    /**
     * HTTP测速
     */
    public static final int NET_DETECT_HTTP_GET = 0x01;

    /**
     * ICMP测速
     */
    public static final int NET_DETECT_ICMP_PING = 0x02;


    /**
     * UDP测速
     */
    public static final int NET_DETECT_UDP_PING = 0x40;


    /**
     * 所有检测手段
     */
    public static final int NET_DETECT_ALL = NET_DETECT_HTTP_GET | NET_DETECT_ICMP_PING | NET_DETECT_UDP_PING;
}
