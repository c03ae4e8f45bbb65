// Stands in for the vendor HTTP client's call: one request, run now or in the background.
package com.bytedance.retrofit2;

public interface Call<T> {
    SsResponse<T> execute() throws Exception;

    void enqueue(Callback<T> callback);
}
