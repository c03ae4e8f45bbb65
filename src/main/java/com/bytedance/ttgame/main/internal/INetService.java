package com.bytedance.ttgame.main.internal;

import android.content.Context;

import com.bytedance.ttgame.framework.module.spi.IModuleApi;
import com.bytedance.ttgame.main.internal.net.INetworkClient;

import java.util.Map;

/**
 * Network clients for the libraries that bring no client of their own (event log, push).
 */
public interface INetService extends IModuleApi {

    INetworkClient newTTLogNetworkClient(Context context);

    /** The URL with the SDK's common query parameters and the given extra ones. */
    String addCommonParams(String url, boolean isApi, Map<String, String> extraParams);
}
