/*
 * Contract for listing, selecting and removing speaker devices, adding a party server's info,
 * observing device lists and controller state, and releasing the controller.
 */
package app.playback.output;

import com.misalia.shared.model.stream.SpeakerDevice;


import app.async.ImmutableList;
import app.async.Observable;
import app.party.PartySession;

public interface SpeakerController {
    ImmutableList<SpeakerDevice> getDevice();

    void selectDevice(final SpeakerDevice device);

    void addPart(final PartySession.ServerInfo serverInfo);

    void removeDevice(SpeakerDevice speakerDevice);

    /**
     * State is published on the scratch listeners Observable, while device lists use
     * app.async.Observable.
     */
    com.dralanor.scratch.listeners.Observable<ControllerState> observeState();

    Observable<ImmutableList<SpeakerDevice>> observeDevices();

    void release();

    /**
     * Values published by observeState.
     */
    enum ControllerState {
        RUNNING,
        STOPPED
    }
}
