/*
 * Tests SCRATCHObservableImpl's delivery rules: ordinary subscriptions, one-shot subscriptions,
 * and cancellation through the returned token. It also covers sticky mode, chosen by the
 * constructor flag, in which the last value is kept and handed to later subscribers.
 */
package com.dralanor.scratch.core.event;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class SCRATCHObservableImplTest {

    /**
     * Appends each delivered value to the given list, so delivery order can be compared with
     * List.of.
     */
    private static SCRATCHObservable.Callback<String> into(final List<String> received) {
        return new SCRATCHObservable.Callback<String>() {
            @Override
            public void onEvent(SCRATCHObservable.Token token, String value) {
                received.add(value);
            }
        };
    }

    @Test
    public void subscribeDeliversUntilCancelledAndSubscribeOnceDeliversOne() {
        // false makes the observable non-sticky.
        SCRATCHObservableImpl<String> observable = new SCRATCHObservableImpl<>(false);
        List<String> all = new ArrayList<>();
        List<String> once = new ArrayList<>();
        SCRATCHObservable.Token token = observable.subscribe(into(all));
        observable.subscribeOnce(into(once));

        observable.notifyEvent("a");
        observable.notifyEvent("b");
        // After cancel, "c" reaches neither list. The one-shot subscription already ended after
        // "a".
        token.cancel();
        observable.notifyEvent("c");

        assertEquals(List.of("a", "b"), all);
        assertEquals(List.of("a"), once);
    }

    @Test
    public void stickyObservableReplaysTheLastValueToALateSubscriber() {
        SCRATCHObservableImpl<String> observable = new SCRATCHObservableImpl<>(true);
        observable.notifyEvent("first");
        observable.notifyEventIfChanged("first");
        observable.notifyEvent("last");

        List<String> late = new ArrayList<>();
        // The late subscriber gets only the last value, and only once, not the earlier "first".
        observable.subscribe(into(late));

        assertEquals(List.of("last"), late);
        assertEquals("last", observable.getLastResult());
    }
}
