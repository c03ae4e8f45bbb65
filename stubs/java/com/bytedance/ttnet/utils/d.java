// Stands in for ttnet's service factory: a service of the vendor HTTP client on a base URL.
package com.bytedance.ttnet.utils;

import com.bytedance.retrofit2.Retrofit;

public class d {
    public static <S> S createSsService(String baseUrl, Class<S> service) {
        return new Retrofit.Builder().baseUrl(baseUrl).build().create(service);
    }
}
