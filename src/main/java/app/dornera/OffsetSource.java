package app.dornera;

import com.dralanor.scratch.listeners.Cancellable;

import app.async.Observable;

/**
 * A source of an offset that can be read and observed.
 */
public interface OffsetSource extends Cancellable {

    boolean isReady();

    long getOffset();

    /**
     * Emits offset values for observers. The reference source drops repeats of the same value.
     */
    Observable<Long> getOffsetObservable();
}
