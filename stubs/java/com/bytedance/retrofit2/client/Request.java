// Stands in for the vendor HTTP client's request as interceptors see it; extraInfo carries per-request settings (a ttnet request context).
package com.bytedance.retrofit2.client;

import com.bytedance.retrofit2.mime.TypedInput;

import java.net.URI;
import java.util.List;

public final class Request {
    private final String method;
    private final String url;
    private final List<Header> headers;
    private final TypedInput body;
    private Object extraInfo;

    public Request(String method, String url, List<Header> headers, TypedInput body, Object extraInfo) {
        this.method = method;
        this.url = url;
        // The list is kept as passed, null included, while Retrofit's Request keeps an
        // unmodifiable copy and uses an empty list for null.
        this.headers = headers;
        this.body = body;
        this.extraInfo = extraInfo;
    }

    public String getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }

    public String getPath() {
        try {
            return URI.create(url).getPath();
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public List<Header> getHeaders() {
        return headers;
    }

    public TypedInput getBody() {
        return body;
    }

    public Object getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(Object extraInfo) {
        this.extraInfo = extraInfo;
    }
}
