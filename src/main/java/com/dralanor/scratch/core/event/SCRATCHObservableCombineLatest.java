/*
 * Combine-latest observable whose emitted value is the raw array of each source's latest value, in
 * source order. Subscription handling and the wait until every source has emitted come from the
 * base tuple class; this class only supplies the identity conversion.
 */
package com.dralanor.scratch.core.event;

import com.google.j2objc.annotations.ObjectiveCName;
import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;

import java.io.Serializable;
import java.util.List;

/**
 * this observable will track multiple observable events and emit an event that contains the last data from each observable, order matters
 */
public class SCRATCHObservableCombineLatest extends SCRATCHObservableCombineTuple<Object[]> implements SCRATCHObservableImpl.SubscriptionListener, Serializable {

    @ObjectiveCName("initWithDispatchLastResultOnSubscribe:observables:")
    public SCRATCHObservableCombineLatest(boolean dispatchLastResultOnSubscribe, SCRATCHObservable... observables) {
        // The null dispatch queue is passed through to the base class.
        this(dispatchLastResultOnSubscribe, null, observables);
    }

    @ObjectiveCName("initWithDispatchLastResultOnSubscribe:dispatchQueue:observables:")
    public SCRATCHObservableCombineLatest(boolean dispatchLastResultOnSubscribe, SCRATCHDispatchQueue dispatchQueue, SCRATCHObservable... observables) {
        super(dispatchLastResultOnSubscribe, dispatchQueue, observables);
    }

    @ObjectiveCName("newFromObservableList:")
    public static SCRATCHObservableCombineLatest newFromList(List<? extends SCRATCHObservable> observableList) {
        // Instances built from a list always replay the last result to new subscribers.
        return new SCRATCHObservableCombineLatest(true, observableList.toArray(new SCRATCHObservable[observableList.size()]));
    }

    @Override
    protected Object[] createCombinedResultFromArray(Object[] resultArray) {
        // No copy is made, so every event carries the same array instance that the base class
        // keeps overwriting as sources emit.
        return resultArray;
    }

}
