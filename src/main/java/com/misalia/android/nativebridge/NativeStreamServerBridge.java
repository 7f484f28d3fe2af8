/*
 * Wraps the AmpPlayer singleton as a speaker controller. addPart starts the stream server toward a
 * party server, selectDevice asks a speaker to connect by token, and release disconnects every
 * recorded speaker before stopping the server. None of these calls sets the controller state; it
 * follows the native stream status reported to the callback registered in the constructor. The
 * selection list is guarded by the instance lock, while observers get their device list from the
 * provider.
 */
package com.misalia.android.nativebridge;

import com.misalia.ampplayer.AmpPlayer;
import com.misalia.ampplayer.StreamState;
import com.misalia.shared.model.stream.SpeakerDevice;
import com.dralanor.scratch.listeners.Observable;
import com.dralanor.scratch.listeners.ValueSubject;
import com.dralanor.scratch.logging.Logger;
import app.async.ImmutableList;
import app.party.PartySession;
import app.playback.output.SpeakerController;
import app.playback.output.SpeakerDeviceProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * {@link SpeakerController} backed by the native AmpPlayer's stream server: a part's server is
 * streamed to, and the selected speakers are asked to connect to it. The devices to pick from are
 * those the speaker device provider finds.
 */
public class NativeStreamServerBridge implements SpeakerController {

    private final SpeakerDeviceProvider deviceProvider;

    private final List<SpeakerDevice> selectedDevices = new ArrayList<>();

    /**
     * STOPPED is pushed in the constructor, so the subject has a state before the first native
     * status arrives.
     */
    private final ValueSubject<ControllerState> stateSubject = new ValueSubject<>(true);

    public NativeStreamServerBridge(SpeakerDeviceProvider deviceProvider) {
        this.deviceProvider = deviceProvider;
        stateSubject.onNext(ControllerState.STOPPED);
        AmpPlayer.getInstance().addOnAmpStreamStateChange(this::onStreamStateChanged);
    }

    private void onStreamStateChanged(final StreamState streamState) {
        final StreamState.StreamStatus status = streamState.getStatus();
        // Only LISTENING and STREAMING count as running, and every other status reads as STOPPED;
        // onNextIfChanged is used, so going from LISTENING to STREAMING (RUNNING both times) is
        // not pushed again.
        final boolean running = status == StreamState.StreamStatus.LISTENING
                || status == StreamState.StreamStatus.STREAMING;
        stateSubject.onNextIfChanged(running ? ControllerState.RUNNING : ControllerState.STOPPED);
    }

    @Override
    public synchronized ImmutableList<SpeakerDevice> getDevice() {
        // This is the list recorded by selectDevice, not the provider's list returned by
        // observeDevices.
        return ImmutableList.copyOf(selectedDevices);
    }

    @Override
    public synchronized void selectDevice(final SpeakerDevice device) {
        try {
            AmpPlayer.getInstance().ampSpeakerRequestConnect(device.token());
            // The device is recorded only if the connect request returns without PlayerException,
            // and only once if it is selected again; a failed request is logged and leaves the
            // list unchanged.
            if (!selectedDevices.contains(device)) {
                selectedDevices.add(device);
            }
        } catch (final AmpPlayer.PlayerException e) {
            Logger.error("NativeStreamServerBridge", "Exception calling AmpPlayer.ampSpeakerRequestConnect", e);
        }
    }

    /**
     * Starts the stream server toward the given part's server.
     */
    @Override
    public void addPart(final PartySession.ServerInfo serverInfo) {
        try {
            AmpPlayer.getInstance().ampStreamServerStart(serverInfo.getHost() + ":" + serverInfo.getPort());
        } catch (final AmpPlayer.PlayerException e) {
            Logger.error("NativeStreamServerBridge", "Exception calling AmpPlayer.ampStreamServerStart", e);
        }
    }

    @Override
    public synchronized void removeDevice(final SpeakerDevice speakerDevice) {
        try {
            AmpPlayer.getInstance().ampSpeakerRequestDisconnect(speakerDevice.token());
        } catch (final AmpPlayer.PlayerException e) {
            Logger.error("NativeStreamServerBridge", "Exception calling AmpPlayer.ampSpeakerRequestDisconnect", e);
        }
        // Runs even when the disconnect threw, so the speaker leaves the selection whatever the
        // native result.
        selectedDevices.remove(speakerDevice);
    }

    @Override
    public Observable<ControllerState> observeState() {
        return stateSubject;
    }

    @Override
    public app.async.Observable<ImmutableList<SpeakerDevice>> observeDevices() {
        return deviceProvider.observeSelectedSpeakers();
    }

    /**
     * Disconnects the selected speakers and stops the stream server.
     */
    @Override
    public synchronized void release() {
        // Loops over a snapshot because removeDevice removes from selectedDevices, and changing
        // the live list during iteration would throw ConcurrentModificationException; the nested
        // synchronized call re-enters the lock this thread already holds.
        for (SpeakerDevice device : new ArrayList<>(selectedDevices)) {
            removeDevice(device);
        }
        try {
            AmpPlayer.getInstance().ampStreamServerStop();
        } catch (final AmpPlayer.PlayerException e) {
            Logger.error("NativeStreamServerBridge", "Exception calling AmpPlayer.ampStreamServerStop", e);
        }
    }
}
