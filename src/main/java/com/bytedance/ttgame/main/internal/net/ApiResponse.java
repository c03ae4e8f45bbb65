/*
 * Every response or failure ends up here, and isSuccessful judges both cases by the code alone.
 */
package com.bytedance.ttgame.main.internal.net;

import com.bytedance.retrofit2.SsResponse;

/**
 * One HTTP answer: its status code and body, or the error that stopped it.
 */
public class ApiResponse<T> {
    public final int code;
    public final T body;
    public final String errorMessage;

    public ApiResponse(Throwable error) {
        // 500 makes isSuccessful false for a call that never got an answer.
        code = 500;
        body = null;
        errorMessage = error.getMessage();
    }

    public ApiResponse(SsResponse<T> response) {
        code = response.code();
        if (response.isSuccessful()) {
            body = response.body();
            errorMessage = null;
        } else {
            body = null;
            // For example, a 404 answer gives errorMessage "HTTP 404" and a null body.
            errorMessage = "HTTP " + code;
        }
    }

    public boolean isSuccessful() {
        return code >= 200 && code < 300;
    }
}
