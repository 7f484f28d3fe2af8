/*
 * A ValueSubject whose executor is the ScheduledTaskExecutor that the shared container resolves at
 * construction time, so that type must be bound before any instance is created.
 */
package app.shared;

public class ScopedValue<T> extends com.dralanor.scratch.listeners.ValueSubject<T> {
    public ScopedValue(boolean replaysLatest) {
        super(replaysLatest, defaultContainer());
    }

    protected static com.dralanor.scratch.dispatch.ScheduledTaskExecutor defaultContainer() {
        return SharedContainerHolder.sharedContainer().getInstance(com.dralanor.scratch.dispatch.ScheduledTaskExecutor.class);
    }
}
