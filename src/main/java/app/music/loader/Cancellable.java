package app.music.loader;

import com.dralanor.scratch.listeners.c_2;
import com.dralanor.scratch.listeners.l_2;

public interface Cancellable extends c_2 {
    static Cancellable of(c_2 cancellable) {
        // Wraps any c_2 by delegating cancel; attachTo adds the wrapper to the given l_2 and
        // returns it for chaining.
        return cancellable::cancel;
    }

    default Cancellable attachTo(l_2 compositeSubscription) {
        compositeSubscription.a(this);
        return this;
    }
}
