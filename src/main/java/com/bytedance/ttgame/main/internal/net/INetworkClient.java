package com.bytedance.ttgame.main.internal.net;

import android.util.Pair;

import java.util.List;
import java.util.Map;

/**
 * A plain HTTP client: each call sends one request and answers the response body.
 */
public interface INetworkClient {

    String get(String url, Map<String, String> queryMap);

    String post(String url, List<Pair<String, String>> form, Map<String, String> headers);

    String post(String url, byte[] body, Map<String, String> headers);

    byte[] postDataStream(String url, byte[] body, Map<String, String> headers, boolean addCommonParams);
}
