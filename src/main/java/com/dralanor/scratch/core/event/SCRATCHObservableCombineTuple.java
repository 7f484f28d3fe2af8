/*
 * Merges several observables into one that emits a value built from each source's latest value,
 * but only after every source has emitted at least once. Sources are subscribed lazily: the
 * subscriptions are made when the inner observable reports its first subscriber through
 * onSubscribed, and cancelled when its last subscriber leaves, which also clears the replayed
 * result. Source callbacks write into a shared array and emit while holding this instance's
 * monitor, the same lock held by the subscription lifecycle methods. Subclasses choose the emitted
 * type by converting that array.
 */
package com.dralanor.scratch.core.event;

import com.google.j2objc.annotations.ObjectiveCName;
import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;

/**
 * this observable will track multiple observable events and emit an event that contains the last data from each observable, order matters
 */
public abstract class SCRATCHObservableCombineTuple<TCombinedEventType> extends SCRATCHObservable<TCombinedEventType> implements SCRATCHObservableImpl.SubscriptionListener, Serializable {


    /**
     * Inner observable that holds the subscribers and replays the last result; every subscribe
     * variant delegates to it.
     */
    private final SCRATCHObservableImpl<TCombinedEventType> combinedEvent;

    /**
     * Source observables in slot order, where index i fills slot i of the result array.
     */
    private final SCRATCHObservable[] observables;

    // do not serialize, recreate when deserializing, leave transient
    private transient SCRATCHSubscriptionManager subscriptionManager;

    /**
     * Serialized so that a deserialized instance knows it must resubscribe to its sources.
     */
    private boolean hasSubscriptions;

    @ObjectiveCName("initWithDispatchLastResultOnSubscribe:observables:")
    public SCRATCHObservableCombineTuple(boolean dispatchLastResultOnSubscribe, SCRATCHObservable... observables) {
        this(dispatchLastResultOnSubscribe, null, observables);
    }

    @ObjectiveCName("initWithDispatchLastResultOnSubscribe:dispatchQueue:observables:")
    public SCRATCHObservableCombineTuple(boolean dispatchLastResultOnSubscribe, SCRATCHDispatchQueue dispatchQueue, SCRATCHObservable... observables) {
        this.combinedEvent = new SCRATCHObservableImpl<TCombinedEventType>(dispatchLastResultOnSubscribe, dispatchQueue);
        // Registers this object to be notified when the inner observable gains its first
        // subscriber or loses its last one.
        this.combinedEvent.setWeakSubscriptionListener(this);
        this.observables = observables;
        Validate.noNullElements(this.observables);
        // At construction hasSubscriptions is still false, so this call does nothing; it matters
        // only after deserialization.
        initializeTransients();
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        // Restores the source subscriptions that were active when the object was serialized,
        // because the subscription manager itself is transient.
        initializeTransients();
    }

    private void initializeTransients() {
        if (hasSubscriptions && this.subscriptionManager == null) {
            subscribeToObservables();
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public SCRATCHObservable.Token subscribe(SCRATCHObservable.Callback<TCombinedEventType> listener) {
        return combinedEvent.subscribe(listener);
    }

    @SuppressWarnings("unchecked")
    @Override
    public SCRATCHObservable.Token subscribe(SCRATCHObservable.Callback<TCombinedEventType> listener, SCRATCHDispatchQueue dispatchQueue) {
        return combinedEvent.subscribe(listener, dispatchQueue);
    }

    @Override
    public SCRATCHObservable.Token subscribeOnce(SCRATCHObservable.Callback<TCombinedEventType> listener) {
        return combinedEvent.subscribeOnce(listener);
    }

    @Override
    public SCRATCHObservable.Token subscribeOnce(SCRATCHObservable.Callback<TCombinedEventType> listener, SCRATCHDispatchQueue dispatchQueue) {
        return combinedEvent.subscribeOnce(listener, dispatchQueue);
    }

    @Override
    public SCRATCHObservable.Token subscribeWeak(SCRATCHObservable.Callback<TCombinedEventType> listener) {
        return combinedEvent.subscribeWeak(listener);
    }

    @Override
    public SCRATCHObservable.Token subscribeWeak(SCRATCHObservable.Callback<TCombinedEventType> listener, SCRATCHDispatchQueue dispatchQueue) {
        return combinedEvent.subscribeWeak(listener, dispatchQueue);
    }

    @Override
    public void cleanup() {
        combinedEvent.cleanup();
    }

    @Override
    public synchronized void onSubscribed(SCRATCHObservableImpl observableImpl, boolean isFirstSubscriber) {
        // Only the first subscriber triggers subscriptions to the sources; later subscribers share
        // them.
        if (isFirstSubscriber) {
            subscribeToObservables();
        }
    }

    private synchronized void subscribeToObservables() {
        hasSubscriptions = true;
        // Each subscription cycle gets a new manager and a new result array, so values from an
        // earlier cycle are never reused.
        subscriptionManager = new SCRATCHSubscriptionManager();
        final Object[] resultingData = new Object[observables.length];
        // sentinel marking observables that have not emitted yet
        final Object nullObject = new Object();

        // A private sentinel is used instead of null so that a source can legitimately emit null
        // without blocking the combination.
        for (int i = 0; i < resultingData.length; i++) {
            resultingData[i] = nullObject;
        }
        int observableIndex = 0;
        for (SCRATCHObservable observable : observables) {
            // Each callback captures its own index, so a value from observable i always lands in
            // slot i.
            subscribeAndCaptureResult(resultingData, nullObject, observable, observableIndex);
            observableIndex++;
        }
    }

    private void subscribeAndCaptureResult(final Object[] results, final Object nullObject, final SCRATCHObservable observable, final int observableIndex) {
        subscriptionManager.add(observable.subscribe(new SCRATCHObservable.Callback() {
            @Override
            public void onEvent(SCRATCHObservable.Token token, Object o) {
                // Locks the outer instance so that writes and emissions from different sources do
                // not interleave with each other or with unsubscription.
                synchronized (SCRATCHObservableCombineTuple.this) {
                    results[observableIndex] = o;
                    // Emits on every source event once all slots are filled; with three sources,
                    // for example, nothing is emitted until the third has a value, and after that
                    // each further event emits again.
                    if (!resultsContainsNullObject()) {
                        notifyCombinedEvent(results);
                    }
                }
            }

            private boolean resultsContainsNullObject() {
                boolean hasNullObjects = false;
                for (Object result : results) {
                    if (result == nullObject) {
                        hasNullObjects = true;
                        break;
                    }
                }
                return hasNullObjects;
            }
        }));
    }

    protected void notifyCombinedEvent(Object[] resultArray) {
        // Called while the source callback holds the instance lock.
        this.combinedEvent.notifyEvent(createCombinedResultFromArray(resultArray));
    }


    @Override
    public synchronized void onLastSubscriberUnSubscribe(SCRATCHObservableImpl observableImpl) {
        // Cancels the source subscriptions and clears the last result, so a later first subscriber
        // starts a new cycle from empty slots instead of seeing old data.
        subscriptionManager.cancel();
        subscriptionManager = null;
        hasSubscriptions = false;
        combinedEvent.clearLastResult();
    }


    protected abstract TCombinedEventType createCombinedResultFromArray(Object[] resultArray);
}
