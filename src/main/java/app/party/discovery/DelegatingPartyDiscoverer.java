/*
 * Forwards party discovery to a delegate, sending start, stop and state queries through a
 * SynchronousLifecycleDebouncer built from that delegate and the given timer scheduler. The
 * enabled and available flags and both party streams come straight from the delegate.
 */
package app.party.discovery;

import com.misalia.shared.model.DiscoveredParty;
import com.dralanor.scratch.listeners.Observable;
import com.dralanor.scratch.core.timer.CancellableTask;

import app.util.lifecycle.StatefulLifecycle;
import app.util.lifecycle.SynchronousLifecycleDebouncer;

import java.util.List;

public class DelegatingPartyDiscoverer implements PartyDiscoverer {

    private final PartyDiscoverer delegate;
    private final SynchronousLifecycleDebouncer lifecycleDelegate;

    public DelegatingPartyDiscoverer(final PartyDiscoverer delegate,
                                     final CancellableTask.TaskScheduler timerFactory
    ) {
        this.delegate = delegate;
        // The anonymous subclass defines restart as stop followed by start on the debouncer
        // itself.
        this.lifecycleDelegate = new SynchronousLifecycleDebouncer(delegate, timerFactory) {
            @Override
            public void restart() {
                stop();
                start();
            }
        };
    }

    @Override
    public boolean isEnabled() {
        return delegate.isEnabled();
    }

    @Override
    public Observable<List<DiscoveredParty>> getRemovedParties() {
        return delegate.getRemovedParties();
    }

    @Override
    public StatefulLifecycle.State getState() {
        return lifecycleDelegate.getState();
    }

    @Override
    public void start() {
        lifecycleDelegate.start();
    }

    @Override
    public void stop() {
        lifecycleDelegate.stop();
    }

    @Override
    public void restart() {
        // Restart goes through this class's own stop and start, so both steps pass through the
        // debouncer rather than reaching the delegate directly.
        stop();
        start();
    }

    @Override
    public boolean isAvailable() {
        return delegate.isAvailable();
    }

    @Override
    public Observable<List<DiscoveredParty>> getAddedParties() {
        return delegate.getAddedParties();
    }

}
