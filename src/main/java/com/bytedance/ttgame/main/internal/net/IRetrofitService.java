package com.bytedance.ttgame.main.internal.net;

import com.bytedance.ttgame.framework.module.spi.IModuleApi;

/**
 * Builds the SDK's HTTP client for a base URL.
 */
public interface IRetrofitService extends IModuleApi {

    IRetrofit createNewRetrofit(String baseUrl);
}
