/*
 * Forwards every OffsetService call to an instance fetched from the shared container, putting off
 * that fetch until the first call rather than doing it at construction. getDelegate resolves and
 * caches the instance with double-checked locking. Once the field is set it is never replaced, so
 * every later call on any method reaches the same object.
 */
package com.misalia.android.location;

import com.misalia.shared.model.stream.SpeakerDevice;
import com.dralanor.scratch.listeners.Observable;
import app.shared.SharedContainerHolder;
import app.tracking.TriggerSource;
import app.async.Option;
import app.party.PartySession;
import app.client.main.offset.LatencyOffsets;
import app.client.main.offset.OffsetService;
import e.a.a.t0.device.DeviceOffset;

public class LazyLocationProvider implements OffsetService {
    /**
     * volatile makes a delegate written under the lock visible to threads that read it on the
     * unlocked fast path.
     */
    private volatile OffsetService delegate;

    // Resolves the real service from the shared container on first use.
    private OffsetService getDelegate() {
        OffsetService offsetService = delegate;
        if (offsetService == null) {
            // Locks on the class object, which every instance shares; the field is read again
            // inside so that two threads which both saw null fetch from the container only once.
            synchronized (LazyLocationProvider.class) {
                offsetService = delegate;
                if (offsetService == null) {
                    offsetService = delegate = SharedContainerHolder.sharedContainer().getInstance(OffsetService.class);
                }
            }
        }
        return offsetService;
    }

    /**
     * Each override below forwards arguments and results unchanged, so whichever is called first
     * triggers the container lookup.
     */
    @Override
    public Option<Double> getSpeakerOffset(SpeakerDevice player) {
        return getDelegate().getSpeakerOffset(player);
    }

    @Override
    public LatencyOffsets getOffsets() {
        return getDelegate().getOffsets();
    }

    @Override
    public void setManualOffset(final double manualOffset) {
        getDelegate().setManualOffset(manualOffset);
    }

    @Override
    public void setMultiDeviceLatency(final Option<Double> multiDeviceLatency) {
        getDelegate().setMultiDeviceLatency(multiDeviceLatency);
    }

    @Override
    public Observable<LatencyOffsets> offsetObservable() {
        return getDelegate().offsetObservable();
    }

    @Override
    public void reportOffset(TriggerSource triggerSource, String playSessionId) {
        getDelegate().reportOffset(triggerSource, playSessionId);
    }

    @Override
    public void onPartyJoined(PartySession partySession) {
        getDelegate().onPartyJoined(partySession);
    }

    @Override
    public void onPartyLeft() {
        getDelegate().onPartyLeft();
    }

    @Override
    public LatencyOffsets getEstimatedOffsets() {
        return getDelegate().getEstimatedOffsets();
    }

    @Override
    public Option<DeviceOffset> getPlaybackState() {
        return getDelegate().getPlaybackState();
    }

    @Override
    public void setSpeakerOffset(SpeakerDevice speakerDevice, Double manualOffset) {
        getDelegate().setSpeakerOffset(speakerDevice, manualOffset);
    }
}
