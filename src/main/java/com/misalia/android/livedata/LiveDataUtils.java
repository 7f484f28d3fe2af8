/*
 * Static LiveData helpers that wrap a source in a MediatorLiveData that re-emits a value only when
 * it differs from the previous one, so a stream built with map also drops consecutive equal
 * results.
 */
package com.misalia.android.livedata;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.Transformations;

/**
 * Static helpers for {@link LiveData}
 */
public class LiveDataUtils {

    public static <X> LiveData<X> distinctUntilChanged(LiveData<X> data) {
        final MediatorLiveData<X> result = new MediatorLiveData<>();
        result.addSource(data, new Observer<X>() {
            // Kept separately for each returned LiveData and starts null, so a first null value is
            // dropped while a first non-null value is forwarded.
            private X lastValue;

            @Override
            public void onChanged(final X newValue) {
                // Check for equality
                if ((lastValue == null && newValue != null) ||
                    ((lastValue != null && newValue == null) ||
                    (lastValue != null && newValue != null && !lastValue.equals(newValue)))
                ) {
                    lastValue = newValue;
                    result.setValue(newValue);
                }
            }
        });
        return result;
    }

    public static <X, Y> LiveData<Y> map(
            LiveData<X> source,
            final Function<X, Y> mapFunction
    ) {
        return distinctUntilChanged(Transformations.map(source, mapFunction));
    }
}
