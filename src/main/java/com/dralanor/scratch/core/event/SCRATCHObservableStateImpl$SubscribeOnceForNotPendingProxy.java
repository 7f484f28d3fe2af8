/*
 * Wraps a state callback so that it fires on the first result that is no longer pending, whether a
 * success or an error; pending events are ignored.
 */
package com.dralanor.scratch.core.event;

class SCRATCHObservableStateImpl$SubscribeOnceForNotPendingProxy<T> implements SCRATCHObservable.Callback<SCRATCHObservableStateData<T>> {
    private final SCRATCHObservable.Callback<SCRATCHObservableStateData<T>> delegate;

    public SCRATCHObservableStateImpl$SubscribeOnceForNotPendingProxy(final SCRATCHObservable.Callback<SCRATCHObservableStateData<T>> delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onEvent(final SCRATCHObservable.Token subscription, final SCRATCHObservableStateData<T> result) {
        if (!result.isPending()) {
            // Cancelled before the delegate runs, so the delegate gets an already cancelled token,
            // and an exception thrown inside it cannot leave the subscription open.
            subscription.cancel();
            delegate.onEvent(subscription, result);
        }
    }
}
