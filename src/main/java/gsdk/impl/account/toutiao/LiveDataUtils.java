/*
 * Provides a switchMap variant whose output is a MediatorSingleLiveEvent, so each value forwarded
 * from the current inner source reaches an observer once.
 */
package gsdk.impl.account.toutiao;

import androidx.annotation.Nullable;
import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

public class LiveDataUtils {

    /**
     * Each outer value is mapped to a LiveData. When the mapper returns a different instance, the
     * old one is detached and the new one attached, so only the latest inner source feeds result.
     * Returning the same instance keeps the existing subscription. Returning null leaves result
     * with no inner source until a later value maps to one.
     */
    public static <X, Y> MediatorSingleLiveEvent<Y> switchMap(LiveData<X> source, final Function<X, LiveData<Y>> mapper) {
        final MediatorSingleLiveEvent<Y> result = new MediatorSingleLiveEvent<>();
        result.addSource(source, new Observer<X>() {
            LiveData<Y> currentSource;

            @Override
            public void onChanged(@Nullable X value) {
                LiveData<Y> newLiveData = mapper.apply(value);
                if (currentSource == newLiveData) {
                    return;
                }
                if (currentSource != null) {
                    result.removeSource(currentSource);
                }
                currentSource = newLiveData;
                if (currentSource != null) {
                    result.addSource(currentSource, new Observer<Y>() {
                        @Override
                        public void onChanged(@Nullable Y y) {
                            // Goes through MediatorSingleLiveEvent.setValue, which marks the value
                            // pending for one delivery.
                            result.setValue(y);
                        }
                    });
                }
            }
        });
        return result;
    }
}
