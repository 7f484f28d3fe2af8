/*
 * Wraps a state callback so that it hears only settled successes. Events that are still pending or
 * that carry errors are dropped. The subscription is left active, so each later success is
 * forwarded too.
 */
package com.dralanor.scratch.core.event;

class SCRATCHObservableStateImpl$SubscribeForSuccessProxy<T> implements SCRATCHObservable.Callback<SCRATCHObservableStateData<T>> {
    private final SCRATCHObservable.Callback<SCRATCHObservableStateData<T>> delegate;

    public SCRATCHObservableStateImpl$SubscribeForSuccessProxy(final SCRATCHObservable.Callback<SCRATCHObservableStateData<T>> delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onEvent(final SCRATCHObservable.Token subscription, final SCRATCHObservableStateData<T> result) {
        if (!result.isPending() && !result.hasErrors()) {
            delegate.onEvent(subscription, result);
        }
    }
}
