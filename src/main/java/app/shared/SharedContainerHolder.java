/*
 * Lazily creates one process-wide container. compareAndSet lets only the first NonNullScope win a
 * race, and every caller returns that winner.
 */
package app.shared;

import app.di.Container;
import app.music.loader.NonNullScope;

import java.util.concurrent.atomic.AtomicReference;

public class SharedContainerHolder {
    private static final AtomicReference<NonNullScope> instance = new AtomicReference<>();

    public static Container sharedContainer() {
        if (instance.get() == null) {
            instance.compareAndSet(null, new NonNullScope(AppModule.getInstance()));
        }
        return instance.get();
    }
}
