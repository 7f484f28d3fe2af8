/*
 * Keeps an on/off flag, initially off and volatile for cross-thread reads. It emits a Unit through
 * a scoped value subject on each real transition.
 */
package app.routes;

import com.dralanor.scratch.listeners.Observable;
import com.dralanor.scratch.listeners.ValueSubject;

import app.async.Unit;
import app.shared.ScopedValue;

public class CastState {
    private final ValueSubject<Unit> changes = new ScopedValue<>(true);
    private volatile boolean enabled = false;

    public boolean isEnabled() {
        return enabled;
    }

    public void disable() {
        if(!enabled) {
            return;
        }
        // Updated before emitting so observers read the new state; a disable while already off
        // returns early without an emission.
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
