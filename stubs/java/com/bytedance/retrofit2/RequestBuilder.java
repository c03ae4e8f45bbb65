// Stands in for the vendor HTTP client's request builder: what a service method's annotations and arguments make of a request.
package com.bytedance.retrofit2;

import com.bytedance.frameworks.baselib.network.http.e;
import com.bytedance.retrofit2.client.Header;
import com.bytedance.retrofit2.client.Request;
import com.bytedance.retrofit2.mime.TypedByteArray;
import com.bytedance.retrofit2.mime.TypedInput;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;

public final class RequestBuilder {
    private final String method;
    private final String url;
    private final List<String[]> query = new ArrayList<>();
    private final List<Header> headers = new ArrayList<>();
    private StringBuilder form;
    private TypedInput body;
    private boolean addCommonParams;

    public RequestBuilder(String method, String url) {
        this.method = method;
        this.url = url;
    }

    public void addQueryParam(String name, String value, boolean encoded) {
        if (name != null && value != null) query.add(new String[]{name, value, encoded ? "1" : ""});
    }

    public void addHeader(String name, String value) {
        if (name != null && value != null) headers.add(new Header(name, value));
    }

    public void addFormField(String name, String value) {
        if (name == null || value == null) return;
        if (form == null) form = new StringBuilder();
        if (form.length() > 0) form.append('&');
        form.append(encode(name)).append('=').append(encode(value));
    }

    public void setBody(TypedInput body) {
        this.body = body;
    }

    public void setAddCommonParams(boolean addCommonParams) {
        this.addCommonParams = addCommonParams;
    }

    public Request build() {
        HttpUrl.Builder u = HttpUrl.get(url).newBuilder();
        for (String[] q : query) {
            if (q[2].isEmpty()) u.addQueryParameter(q[0], q[1]);
            else u.addEncodedQueryParameter(q[0], q[1]);
        }
        String full = u.build().toString();
        if (addCommonParams) full = e.addCommonParams(full, true);
        TypedInput requestBody = body;
        if (form != null) {
            requestBody = new TypedByteArray("application/x-www-form-urlencoded", form.toString().getBytes());
        } else if (requestBody == null && "POST".equals(method)) {
            requestBody = new TypedByteArray("application/x-www-form-urlencoded", new byte[0]);
        }
        return new Request(method, full, new ArrayList<>(headers), requestBody, null);
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException ex) {
            throw new IllegalStateException(ex);
        }
    }
}
