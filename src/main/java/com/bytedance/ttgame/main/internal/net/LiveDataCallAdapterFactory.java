/*
 * Checks the declared return type, then builds an adapter whose LiveData enqueues the call the
 * first time it gains an active observer. The response or failure is wrapped in an ApiResponse and
 * posted. The adapter declares the inner body type as the response type, so the body is converted
 * to it.
 */
package com.bytedance.ttgame.main.internal.net;

import androidx.lifecycle.LiveData;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.CallAdapter;
import com.bytedance.retrofit2.Callback;
import com.bytedance.retrofit2.Retrofit;
import com.bytedance.retrofit2.SsResponse;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Lets a service method return LiveData<ApiResponse<T>>: the call starts when the LiveData
 * becomes active and its answer is posted once.
 */
public class LiveDataCallAdapterFactory extends CallAdapter.Factory {
    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        // Returning null leaves methods with other return types to other adapter factories.
        if (!(returnType instanceof ParameterizedType) || ((ParameterizedType) returnType).getRawType() != LiveData.class) {
            return null;
        }
        // For example, LiveData<ApiResponse<User>> gives bodyType User, while LiveData<String>
        // fails here with the exception below.
        Type observed = ((ParameterizedType) returnType).getActualTypeArguments()[0];
        if (!(observed instanceof ParameterizedType) || ((ParameterizedType) observed).getRawType() != ApiResponse.class) {
            throw new IllegalArgumentException("LiveData must hold an ApiResponse");
        }
        final Type bodyType = ((ParameterizedType) observed).getActualTypeArguments()[0];
        return new CallAdapter<Object, LiveData<ApiResponse<Object>>>() {
            @Override
            public Type responseType() {
                return bodyType;
            }

            @Override
            public LiveData<ApiResponse<Object>> adapt(final Call<Object> call) {
                return new LiveData<ApiResponse<Object>>() {
                    private final AtomicBoolean started = new AtomicBoolean(false);

                    @Override
                    protected void onActive() {
                        // onActive runs each time observers come back after going inactive; the
                        // flag makes sure only the first activation enqueues, so the request is
                        // sent once per LiveData.
                        if (started.compareAndSet(false, true)) {
                            call.enqueue(new Callback<Object>() {
                                @Override
                                public void onResponse(Call<Object> call, SsResponse<Object> response) {
                                    // postValue, unlike setValue, may be called from a background
                                    // thread.
                                    postValue(new ApiResponse<>(response));
                                }

                                @Override
                                public void onFailure(Call<Object> call, Throwable t) {
                                    postValue(new ApiResponse<>(t));
                                }
                            });
                        }
                    }
                };
            }
        };
    }
}
