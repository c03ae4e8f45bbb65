// Stands in for the vendor HTTP client's response: status, converted body or the raw error body.
package com.bytedance.retrofit2;

import com.bytedance.retrofit2.mime.TypedInput;

public final class SsResponse<T> {
    private final int code;
    private final T body;
    private final TypedInput errorBody;

    public SsResponse(int code, T body, TypedInput errorBody) {
        this.code = code;
        this.body = body;
        this.errorBody = errorBody;
    }

    public int code() {
        return code;
    }

    public boolean isSuccessful() {
        return code >= 200 && code < 300;
    }

    public T body() {
        return body;
    }

    public TypedInput errorBody() {
        return errorBody;
    }
}
