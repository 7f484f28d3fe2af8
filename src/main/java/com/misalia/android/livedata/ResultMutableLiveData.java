/*
 * Adapts the distinct-only LiveData to Option values: setResult posts the Option's unwrapped value
 * with postValue, so it may be called off the main thread, and getResultValue and observeResult
 * wrap each stored value back with Option.some.
 */
package com.misalia.android.livedata;

import androidx.lifecycle.LifecycleOwner;

import app.async.Option;

public class ResultMutableLiveData<T> extends DistinctMutableLiveData<T> {

    public ResultMutableLiveData() {
    }

    public Option<T> getResultValue() {
        return Option.some(getValue());
    }

    public interface ResultObserver<T> {
        void onChanged(final Option<T> value);
    }

    public void observeResult(final LifecycleOwner owner, final ResultObserver<T> observer) {
        super.observe(owner, (value) -> {
            observer.onChanged(Option.some(value));
        });
    }

    public void setResult(Option<T> value) {
        super.postValue(value.orNull());
    }
}
