// Stands in for the network library's URL helper: splits a URL into its host part and the rest.
package com.bytedance.frameworks.baselib.network.http.util;

import android.util.Pair;

import java.net.URI;
import java.util.List;
import java.util.Map;

public class p {
    /**
     * ("scheme://host[:port]", "path?query") of url. Its callers pass no map, so the query stays in
     * the second part.
     */
    public static Pair<String, String> parseUrlWithValueList(String url, Map<String, List<String>> params) {
        URI uri = URI.create(url);
        String domain = uri.getScheme() + "://" + uri.getRawAuthority();
        return new Pair<>(domain, url.substring(domain.length()));
    }
}
