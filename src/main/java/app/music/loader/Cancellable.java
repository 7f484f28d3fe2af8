package app.music.loader;


import com.dralanor.scratch.listeners.CancellableComposite;

public interface Cancellable extends com.dralanor.scratch.listeners.Cancellable {
    static Cancellable of(com.dralanor.scratch.listeners.Cancellable cancellable) {
        // Wraps any com.dralanor.scratch.listeners.Cancellable by delegating cancel; attachTo adds the wrapper to the given CancellableComposite and
        // returns it for chaining.
        return cancellable::cancel;
    }

    default Cancellable attachTo(CancellableComposite compositeSubscription) {
        compositeSubscription.add(this);
        return this;
    }

    default Cancellable addTo(CancellableComposite compositeSubscription) {
        return attachTo(compositeSubscription);
    }
}
