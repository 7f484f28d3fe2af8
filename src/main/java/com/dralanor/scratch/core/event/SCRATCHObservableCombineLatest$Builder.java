/*
 * Builds a combine-latest observable step by step, returning a typed accessor for each added
 * observable so that its value can later be read from the combined array.
 */
package com.dralanor.scratch.core.event;

import com.google.j2objc.annotations.ObjectiveCName;

import java.util.ArrayList;
import java.util.List;

public class SCRATCHObservableCombineLatest$Builder {
    List<SCRATCHObservable> observableList = new ArrayList<SCRATCHObservable>();

    @SuppressWarnings("unchecked")
    @ObjectiveCName("addObservable:")
    public <T> SCRATCHObservableCombineLatest$TypedValue<T> addObservable(SCRATCHObservable<T> observable) {
        // The accessor's index is the list size before the add, so the first observable reads slot
        // 0 and the second reads slot 1, matching the order of the combined array.
        SCRATCHObservableCombineLatest$TypedValue<Object> typedValue = new SCRATCHObservableCombineLatest$TypedValue<Object>(observableList.size());
        observableList.add(observable);
        return (SCRATCHObservableCombineLatest$TypedValue<T>) (SCRATCHObservableCombineLatest$TypedValue<?>) typedValue;
    }

    public SCRATCHObservableCombineLatest build() {
        return SCRATCHObservableCombineLatest.newFromList(observableList);
    }

}
