/*
 * Emits loading, then reads the database once to let shouldFetch decide. If a fetch follows,
 * cached data is shown as loading while the request runs. A successful answer is saved on diskIO
 * and then read back on the main thread as success, and a failed one re-shows the cached data as
 * error.
 */
package com.bytedance.ttgame.main.internal.net;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import java.util.concurrent.Executor;

/**
 * A resource read from the database and, where shouldFetch asks for it, refreshed from the
 * network: the answer is saved, then read back from the database.
 */
public abstract class NetworkBoundResource<ResultType, RequestType> {
    private final Executor mainThread;
    private final Executor diskIO;
    private final MediatorLiveData<Resource<ResultType>> result = new MediatorLiveData<>();

    public NetworkBoundResource(Executor mainThread, Executor diskIO) {
        this.mainThread = mainThread;
        this.diskIO = diskIO;
        // MediatorLiveData setValue and addSource belong on the main thread, so start is posted
        // there.
        mainThread.execute(this::start);
    }

    private void start() {
        result.setValue(Resource.<ResultType>loading(null));
        final LiveData<ResultType> dbSource = loadFromDb();
        result.addSource(dbSource, data -> {
            // A source may not be added again with a different observer while attached, so it is
            // removed before any branch re-adds dbSource.
            result.removeSource(dbSource);
            if (shouldFetch(data)) {
                fetchFromNetwork(dbSource);
            } else {
                // Later database changes keep emitting success.
                result.addSource(dbSource, newData -> setValue(Resource.success(newData)));
            }
        });
    }

    /**
     * Skips only when the very same object is already held.
     */
    private void setValue(Resource<ResultType> newValue) {
        if (result.getValue() != newValue) {
            result.setValue(newValue);
        }
    }

    private void fetchFromNetwork(final LiveData<ResultType> dbSource) {
        final LiveData<ApiResponse<RequestType>> apiResponse = createCall();
        // While the request runs, each database value is shown as loading with its data.
        result.addSource(dbSource, newData -> setValue(Resource.loading(newData)));
        result.addSource(apiResponse, response -> {
            result.removeSource(apiResponse);
            result.removeSource(dbSource);
            if (response.isSuccessful()) {
                diskIO.execute(() -> {
                    saveCallResult(response.body);
                    // Reads a fresh LiveData so the saved answer is what success carries.
                    mainThread.execute(() -> result.addSource(loadFromDb(), newData -> setValue(Resource.success(newData))));
                });
            } else {
                result.addSource(dbSource, newData -> setValue(Resource.error(response.errorMessage, newData)));
            }
        });
    }

    public LiveData<Resource<ResultType>> asLiveData() {
        return result;
    }

    protected abstract void saveCallResult(RequestType item);

    protected abstract boolean shouldFetch(ResultType data);

    protected abstract LiveData<ResultType> loadFromDb();

    protected abstract LiveData<ApiResponse<RequestType>> createCall();
}
