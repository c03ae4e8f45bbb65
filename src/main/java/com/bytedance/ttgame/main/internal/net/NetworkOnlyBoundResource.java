/*
 * The constructor emits loading, then starts observing createCall right away, so construction must
 * happen on the main thread. The first answer becomes success or error, and observing stops after
 * it.
 */
package com.bytedance.ttgame.main.internal.net;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import com.bytedance.ttgame.base.BaseResponse;

/**
 * A resource fetched from the network alone: loading, then the answer's body or its error.
 */
public abstract class NetworkOnlyBoundResource<T> {
    private final MediatorLiveData<Resource<T>> result = new MediatorLiveData<>();

    public NetworkOnlyBoundResource() {
        result.setValue(Resource.<T>loading(null));
        final LiveData<ApiResponse<T>> apiResponse = createCall();
        result.addSource(apiResponse, response -> {
            result.removeSource(apiResponse);
            // For a failed ApiResponse the body is null, so an error carries no data.
            Resource<T> resource = response.isSuccessful() ? Resource.success(response.body)
                    : Resource.error(response.errorMessage, response.body);
            // For example, a 2xx answer whose body is a BaseResponse gets that response's logId
            // copied onto the success value.
            if (response.body instanceof BaseResponse) {
                resource.logId = ((BaseResponse) response.body).logId;
            }
            result.setValue(resource);
        });
    }

    public LiveData<Resource<T>> asLiveData() {
        return result;
    }

    protected abstract LiveData<ApiResponse<T>> createCall();
}
