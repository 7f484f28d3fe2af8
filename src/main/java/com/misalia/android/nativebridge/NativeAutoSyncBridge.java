/*
 * Forwards speaker marking and auto-sync session requests to the AmpPlayer singleton as a
 * SpeakerRouter. connect and disconnect start and stop marking on a speaker identified by its
 * token, and they only log a PlayerException. prepareStream returns the started session wrapped in
 * a NativeAutoSyncSessionBridge.
 */
package com.misalia.android.nativebridge;

import com.misalia.ampplayer.AmpPlayer;
import com.misalia.ampplayer.AutoSyncSession;
import com.misalia.android.audio.route.NativeAutoSyncSessionBridge;
import com.misalia.shared.model.stream.SpeakerDevice;
import com.dralanor.scratch.logging.Logger;
import app.async.Try;
import app.dornera.DorneRaSource;
import app.playback.output.SpeakerRouter;

/**
 * Bridge for auto-sync operations on the native engine.
 */
public class NativeAutoSyncBridge implements SpeakerRouter {

    public NativeAutoSyncBridge() {
        // No state to initialise for this bridge.
    }

    @Override
    public void connect(SpeakerDevice speaker) {
        try {
            AmpPlayer.getInstance().ampSpeakerRequestMarkingStart(speaker.token());
        } catch (final AmpPlayer.PlayerException e) {
            Logger.error("NativeAutoSyncBridge", "Exception calling AmpPlayer.autoSyncStartOnStreamSpeaker()", e);
        }
    }

    @Override
    public Try<DorneRaSource> prepareStream(final String streamId, final boolean recipient) {
        // A failed start is logged and still returned to the caller. map wraps the session only
        // when it started, and the new bridge registers for the session's status changes in its
        // constructor.
        final Try<AutoSyncSession> sessionTry = Try.attempt(() -> AmpPlayer.getInstance().autoSyncStart(streamId, recipient));
        if (sessionTry.isFailure()) {
            Logger.error("NativeAutoSyncBridge", "Exception calling AmpPlayer.autoSyncStart", sessionTry.getException().get());
        }
        return sessionTry.map(NativeAutoSyncSessionBridge::new);
    }

    @Override
    public void disconnect(SpeakerDevice speaker) {
        try {
            AmpPlayer.getInstance().ampSpeakerRequestMarkingStop(speaker.token());
        } catch (final AmpPlayer.PlayerException e) {
            Logger.error("NativeAutoSyncBridge", "Exception calling AmpPlayer.autoSyncStopOnStreamSpeaker()", e);
        }
    }
}
