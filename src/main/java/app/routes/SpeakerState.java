/*
 * Holds an on/off flag that, unlike its sibling route states, starts enabled. A Unit is emitted
 * through a scoped value subject only when the flag changes.
 */
package app.routes;

import com.dralanor.scratch.listeners.Observable;
import com.dralanor.scratch.listeners.ValueSubject;

import app.async.Unit;
import app.shared.ScopedValue;

public class SpeakerState {
    private final ValueSubject<Unit> changes = new ScopedValue<>(true);
    private volatile boolean enabled = true;

    public boolean isEnabled() {
        return enabled;
    }

    public void disable() {
        if(!enabled) {
            return;
        }
        // The field is changed before emitting, so observers see the new value; a second disable
        // returns early and emits nothing.
        enabled = false;
        changes.onNext(Unit.INSTANCE);
    }

    public void enable() {
        if(enabled) {
            return;
        }
        enabled = true;
        changes.onNext(Unit.INSTANCE);
    }

    public Observable<Unit> observe() {
        return changes;
    }
}
