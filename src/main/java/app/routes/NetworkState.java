/*
 * Tracks an on/off flag that starts off. It publishes a Unit through a scoped value subject only
 * on an actual change, so redundant enable or disable calls stay silent.
 */
package app.routes;

import com.dralanor.scratch.listeners.Observable;
import com.dralanor.scratch.listeners.ValueSubject;

import app.async.Unit;
import app.shared.ScopedValue;

public class NetworkState {
    private final ValueSubject<Unit> changes = new ScopedValue<>(true);
    private volatile boolean enabled = false;

    public boolean isEnabled() {
        return enabled;
    }

    public void disable() {
        if(!enabled) {
            return;
        }
        // The field is written before emitting so that isEnabled already returns the new value
        // inside observer callbacks.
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
