/*
 * Combines three observables into one that emits a TripleValue of their latest values once all
 * three have emitted, and always replays the last triple to new subscribers.
 */
package com.dralanor.scratch.core.event;

import com.google.j2objc.annotations.ObjectiveCName;
import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;

import java.io.Serializable;

public class SCRATCHObservableCombineTriple<T1, T2, T3> extends SCRATCHObservableCombineTuple<SCRATCHObservableCombineTriple$TripleValue<T1, T2, T3>> implements SCRATCHObservableImpl.SubscriptionListener, Serializable {

    @ObjectiveCName("initWithFirstObservable:secondObservable:thirdObservable:")
    public SCRATCHObservableCombineTriple(SCRATCHObservable<T1> first, SCRATCHObservable<T2> second, SCRATCHObservable<T3> third) {
        this(null, first, second, third);
    }

    @ObjectiveCName("initWithDispatchQueue:firstObservable:secondObservable:thirdObservable:")
    public SCRATCHObservableCombineTriple(SCRATCHDispatchQueue dispatchQueue, SCRATCHObservable<T1> first, SCRATCHObservable<T2> second, SCRATCHObservable<T3> third) {
        // Replay on subscribe is fixed on, and the observables are passed in order so that slots
        // 0, 1 and 2 map to first, second and third.
        super(true, dispatchQueue, first, second, third);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected SCRATCHObservableCombineTriple$TripleValue<T1, T2, T3> createCombinedResultFromArray(Object[] resultArray) {
        // The unchecked casts rely on that slot order; a new TripleValue is built for each event,
        // so triples already emitted do not change afterwards.
        return new SCRATCHObservableCombineTriple$TripleValue<T1, T2, T3>((T1) resultArray[0], (T2) resultArray[1], (T3) resultArray[2]);
    }
}
