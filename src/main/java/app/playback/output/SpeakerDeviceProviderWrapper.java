/*
 * Wraps a speaker device provider. Start, stop, restart and getState go through a
 * SynchronousLifecycleDebouncer built on the delegate and a scheduler, while speaker queries go
 * straight to the delegate.
 */
package app.playback.output;

import com.misalia.shared.model.stream.SpeakerDevice;

import app.async.ImmutableList;
import app.async.Observable;
import app.util.lifecycle.StatefulLifecycle;
import app.util.lifecycle.SynchronousLifecycleDebouncer;
import com.dralanor.scratch.core.timer.CancellableTask;

public class SpeakerDeviceProviderWrapper implements SpeakerDeviceProvider {
    private final SynchronousLifecycleDebouncer lifecycle;
    private final SpeakerDeviceProvider delegate;


    public SpeakerDeviceProviderWrapper(final SpeakerDeviceProvider delegate, final CancellableTask.TaskScheduler scheduler) {
        this.delegate = delegate;
        // The debouncer is given the delegate as its target. The wrapper never calls the
        // delegate's lifecycle methods itself, so they are reached only through this object.
        this.lifecycle = new SynchronousLifecycleDebouncer(this.delegate, scheduler);
    }

    @Override
    public ImmutableList<SpeakerDevice> getSelectedSpeaker() {
        // Read straight from the delegate, whatever lifecycle state the debouncer reports.
        return this.delegate.getSelectedSpeaker();
    }

    @Override
    public StatefulLifecycle.State getState() {
        return this.lifecycle.getState();
    }

    @Override
    public void start() {
        this.lifecycle.start();
    }

    @Override
    public void stop() {
        this.lifecycle.stop();
    }

    @Override
    public Observable<ImmutableList<SpeakerDevice>> observeSelectedSpeakers() {
        return this.delegate.observeSelectedSpeakers();
    }

    @Override
    public void restart() {
        this.lifecycle.restart();
    }
}
