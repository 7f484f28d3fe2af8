package com.misalia.android.livedata;

import androidx.lifecycle.MutableLiveData;

/**
 * A MutableLiveData that drops any value equal to the last one set. postValue ends in setValue on
 * the main thread, so posted values are filtered too.
 */
public class DistinctMutableLiveData<T> extends MutableLiveData<T> {

    /**
     * Starts null, so setting null first is ignored.
     */
    private T lastValue;

    public DistinctMutableLiveData() {
    }

    @Override
    public void setValue(final T value) {
        // only forward values that differ from the last one
        if ((lastValue == null && value != null) ||
            ((lastValue != null && value == null) ||
            (lastValue != null && value != null && !lastValue.equals(value)))) {
            lastValue = value;
            super.setValue(value);
        }
        // else we won't even call super.setValue(value) since this is not distinct
    }

}
