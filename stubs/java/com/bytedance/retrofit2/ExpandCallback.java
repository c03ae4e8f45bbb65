// Stands in for the vendor HTTP client's callback with background hooks: onAsyncPreRequest before the request is built, onAsyncResponse on the worker thread.
package com.bytedance.retrofit2;

public interface ExpandCallback<T> extends Callback<T> {
    void onAsyncPreRequest(RequestBuilder requestBuilder);

    void onAsyncResponse(Call<T> call, SsResponse<T> response);
}
