/*
 * A MediatorLiveData that delivers each set value once. setValue raises a pending flag, and the
 * wrapping observer clears it atomically on delivery. Because of this, a value is not replayed to
 * an observer that becomes active again. With several observers, only the first to consume the
 * flag receives the value.
 */
package gsdk.impl.account.toutiao;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;

import java.util.concurrent.atomic.AtomicBoolean;

import timber.log.Timber;

public class MediatorSingleLiveEvent<T> extends MediatorLiveData<T> {

    private static final String TAG = "MediatorSingleLiveEvent";

    /**
     * True between a setValue and the next delivery; compareAndSet lets only one wrapper consume
     * it.
     */
    private final AtomicBoolean pending = new AtomicBoolean(false);

    @Override
    public void observe(@NonNull LifecycleOwner owner, @NonNull final Observer<? super T> observer) {
        // This is only a warning: the extra observer is still added but competes for the same
        // pending flag.
        if (hasActiveObservers()) {
            Timber.tag(TAG).w("Multiple observers registered but only one will be notified of changes.");
        }

        // Forward only values set since the last delivery
        super.observe(owner, new Observer<T>() {
            @Override
            public void onChanged(@Nullable T t) {
                if (pending.compareAndSet(true, false)) {
                    observer.onChanged(t);
                }
            }
        });
    }

    @MainThread
    public void setValue(@Nullable T t) {
        // The flag is raised before super.setValue dispatches, so the wrappers see the value as
        // pending during that dispatch.
        pending.set(true);
        super.setValue(t);
    }

    /**
     * Emits a null value to the observer.
     */
    @MainThread
    public void sendEvent() {
        setValue(null);
    }
}
