package app.music.loader;

import com.dralanor.scratch.listeners.Cancellable;
import com.dralanor.scratch.listeners.CancellableComposite;

public interface Cancellable extends Cancellable {
    static Cancellable of(Cancellable cancellable) {
        // Wraps any Cancellable by delegating cancel; attachTo adds the wrapper to the given CancellableComposite and
        // returns it for chaining.
        return cancellable::cancel;
    }

    default Cancellable attachTo(CancellableComposite compositeSubscription) {
        compositeSubscription.add(this);
        return this;
    }
}
