// Stands in for ttnet's request context, set on a request as its extra info: protect_timeout (ms) bounds the whole call.
package com.bytedance.ttnet.http;

public class e {
    public long protect_timeout;
    public int cdn_request_num;
    public int https_to_http;
}
