/*
 * Wraps a Retrofit from TTRetrofitFactory for the given base URL in an IRetrofit. Each create call
 * builds a service interface on that same instance.
 */
package com.bytedance.ttgame.core.net;

import com.bytedance.retrofit2.Retrofit;
import com.bytedance.ttgame.main.internal.net.IRetrofit;
import com.bytedance.ttgame.main.internal.net.IRetrofitService;

/**
 * Builds the vendor HTTP client (TTRetrofitFactory) for a base URL.
 */
public class RetrofitService implements IRetrofitService {

    @Override
    public IRetrofit createNewRetrofit(String baseUrl) {
        final Retrofit retrofit = TTRetrofitFactory.create(baseUrl);
        return new IRetrofit() {
            @Override
            public <T> T create(Class<T> service) {
                return retrofit.create(service);
            }
        };
    }
}
