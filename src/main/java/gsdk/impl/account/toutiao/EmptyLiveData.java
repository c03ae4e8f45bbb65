package gsdk.impl.account.toutiao;

import androidx.lifecycle.LiveData;

/**
 * A LiveData that holds null and never changes: the source for an input that starts nothing.
 */
public class EmptyLiveData<T> extends LiveData<T> {
    private EmptyLiveData() {
        postValue(null);
    }

    public static <T> LiveData<T> create() {
        return new EmptyLiveData<>();
    }
}
