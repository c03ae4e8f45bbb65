package com.bytedance.ttgame.main.internal.net;

/**
 * The HTTP client for one base URL: makes callable instances of annotated API interfaces.
 */
public interface IRetrofit {

    <T> T create(Class<T> service);
}
