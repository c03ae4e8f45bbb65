package com.bytedance.android.pipopay.impl.net;

/**
 * The pay server's base URL, set from the config's host or updateHost; an order's own host wins
 * over it.
 */
public class NetConfig {
    public static volatile String HOST = "";
}
