/*
 * Callback used by SCRATCHObservableUtil.capture. Each event value, null included, is wrapped in a
 * fresh SCRATCHCapture and set into the shared outer capture, so a null value stays distinct from
 * no event at all.
 */
package com.dralanor.scratch.core.event;

import com.dralanor.scratch.core.operation.SCRATCHCapture;

final class SCRATCHObservableUtil$1 implements SCRATCHObservable.Callback {
    final SCRATCHCapture capturedValue;

    SCRATCHObservableUtil$1(final SCRATCHCapture capturedValue) {
        this.capturedValue = capturedValue;
    }

    @Override
    public void onEvent(final SCRATCHObservable.Token token, final Object value) {
        capturedValue.set(new SCRATCHCapture<Object>(value));
    }
}
