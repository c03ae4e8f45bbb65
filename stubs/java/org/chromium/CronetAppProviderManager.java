// Stands in for the native network client's app-info holder: keeps the adapter the app registers; its ids and versions are the common parameters while no provider is set.
package org.chromium;

import com.bytedance.ttnet.cronet.a_2;

public class CronetAppProviderManager {
    private static final CronetAppProviderManager INSTANCE = new CronetAppProviderManager();
    private volatile a_2 adapter;

    public static CronetAppProviderManager inst() {
        return INSTANCE;
    }

    public void setAdapter(a_2 adapter) {
        this.adapter = adapter;
    }

    public a_2 getAdapter() {
        return adapter;
    }
}
