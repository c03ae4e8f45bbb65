// Stands in for the vendor network framework's CDN bandwidth sampler (same rule as d, fed by CDN downloads; none are made here).
package com.bytedance.frameworks.baselib.network.connectionclass;

public class b extends d {
    private static final b INSTANCE = new b();

    public static b getInstance() {
        return INSTANCE;
    }
}
