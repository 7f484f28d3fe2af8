/*
 * Adapts a native AutoSyncSession to DorneRaSource by turning its status callbacks into a stream
 * of detected speakers and a one-shot result. The constructor registers onStatusChanged. While the
 * session is running, each status change pushes the recipient ids into the session and emits the
 * current detected devices on the stream. A FINISHED or ERROR status completes the future with the
 * final list or a failure. setRecipients and onStatusChanged are both synchronized on the bridge,
 * so ids set between callbacks are applied at once if the session is running, or otherwise on its
 * next running status.
 */
package com.misalia.android.audio.route;

import com.misalia.ampplayer.AmpPlayer;
import com.misalia.ampplayer.AutoSyncSession;
import com.misalia.ampplayer.MarkingManager;
import com.dralanor.scratch.logging.Logger;
import app.async.Future;
import app.async.FutureImpl;
import app.async.ImmutableList;
import app.async.Observable;
import reactive.stream.operator.Subject;
import app.dornera.Speaker;
import app.dornera.DorneRaSource;

import java.util.ArrayList;
import java.util.List;

public class NativeAutoSyncSessionBridge implements DorneRaSource {

    private final FutureImpl<ImmutableList<Speaker>> detectedDevicesSubject;

    private final Subject<ImmutableList<Speaker>> detectedDevicesSource;

    private final Observable<ImmutableList<Speaker>> detectedDevicesObservable;

    /**
     * Ids of the other speakers, applied to the session while it is running.
     */
    private List<String> otherDevicesIds;

    private final AutoSyncSession autoSyncSession;

    public NativeAutoSyncSessionBridge(AutoSyncSession autoSyncSession) {
        this.detectedDevicesSubject = new FutureImpl<>();
        this.detectedDevicesSource = Observable.createBehaviorSubject();
        this.detectedDevicesObservable = Observable.fromSubject(detectedDevicesSource);
        this.otherDevicesIds = new ArrayList<>();
        this.autoSyncSession = autoSyncSession;
        autoSyncSession.onStatusChange(this::onStatusChanged);
    }

    /**
     * Reads the status again from the session instead of using the callback's value. Any status
     * other than FINISHED or ERROR leaves the future untouched.
     */
    private void notifyFinished() {
        if (autoSyncSession.getStatus() == MarkingManager.Status.FINISHED) {
            this.detectedDevicesSubject.succeed(buildDetectedDevices());
        } else if (autoSyncSession.getStatus() == MarkingManager.Status.ERROR) {
            this.detectedDevicesSubject.fail(new Exception("Unable to auto sync."));
        }
    }

    /**
     * Builds a fresh list on each call from the session's current detections.
     */
    private ImmutableList<Speaker> buildDetectedDevices() {
        return ImmutableList.copyOf(autoSyncSession.getDetectedDevices())
                .map(this::toDetectedDevice);
    }

    /**
     * Only a running session, with or without signal, is given the ids; otherwise the call does
     * nothing and the ids wait for the next running status. A PlayerException is logged and not
     * rethrown.
     */
    private void applyOtherDevicesIds() {
        final MarkingManager.Status status = autoSyncSession.getStatus();
        if (status == MarkingManager.Status.RUNNING_NO_SIGNAL
                || status == MarkingManager.Status.RUNNING_GOT_SIGNAL) {
            try {
                this.autoSyncSession.setOtherDevicesId(otherDevicesIds);
            } catch (AmpPlayer.PlayerException e) {
                Logger.error(NativeAutoSyncSessionBridge.class.getSimpleName(),
                        "Unable to set devices id on the session", e);
            }
        }
    }

    /**
     * Carries the id, probability and delta of one native detection into a Speaker.
     */
    private Speaker toDetectedDevice(final AutoSyncSession.DetectedDevice d) {
        return new Speaker(d.getDeviceId(), d.getProbability(), d.getDelta());
    }

    private synchronized void onStatusChanged(final MarkingManager.Status status) {
        switch (status) {
            case RUNNING_NO_SIGNAL:
                applyOtherDevicesIds();
                detectedDevicesSource.onNext(buildDetectedDevices());
                break;
            case RUNNING_GOT_SIGNAL:
                applyOtherDevicesIds();
                detectedDevicesSource.onNext(buildDetectedDevices());
                break;
            case FINISHED:
                notifyFinished();
                break;
            case ERROR:
                notifyFinished();
                break;
        }
    }

    @Override
    public Future<ImmutableList<Speaker>> getSpeakersResult() {
        return this.detectedDevicesSubject;
    }

    @Override
    public synchronized void setRecipients(final List<String> others) {
        // The ids are stored before applying, so a session that is not running yet picks them up
        // when it next reports a running status.
        otherDevicesIds = others;
        applyOtherDevicesIds();
    }

    @Override
    public Observable<ImmutableList<Speaker>> getSpeakersStream() {
        return this.detectedDevicesObservable;
    }

    @Override
    public void stop() {
        this.autoSyncSession.stop();
    }
}
