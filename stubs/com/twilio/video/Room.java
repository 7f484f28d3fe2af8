// Stand-in for the Twilio Video SDK (com.twilio.video), which is not served here, and for the
// Twilio Video service behind it, which can't be had. Local tracks and capturers are plain objects;
// connecting to a room fails with a TwilioException, so no participant ever joins.
package com.twilio.video;

import java.util.Collections;
import java.util.List;

public class Room {

    public enum State {
        CONNECTING,
        CONNECTED,
        RECONNECTING,
        DISCONNECTED
    }

    public interface Listener {
        void onConnected(Room room);

        void onConnectFailure(Room room, TwilioException twilioException);

        void onReconnecting(Room room, TwilioException twilioException);

        void onReconnected(Room room);

        void onDisconnected(Room room, TwilioException twilioException);

        void onParticipantConnected(Room room, RemoteParticipant remoteParticipant);

        void onParticipantDisconnected(Room room, RemoteParticipant remoteParticipant);

        void onRecordingStarted(Room room);

        void onRecordingStopped(Room room);
    }

    private final String name;

    private final Listener listener;

    private State state = State.CONNECTING;

    Room(String name, Listener listener) {
        this.name = name;
        this.listener = listener;
    }

    synchronized void fail(TwilioException error) {
        if (state == State.DISCONNECTED) {
            return;
        }
        state = State.DISCONNECTED;
        listener.onConnectFailure(this, error);
    }

    public String getName() {
        return name;
    }

    public synchronized State getState() {
        return state;
    }

    /** Never connected, so there is no local participant. */
    public LocalParticipant getLocalParticipant() {
        return null;
    }

    public List<RemoteParticipant> getRemoteParticipants() {
        return Collections.emptyList();
    }

    public synchronized void disconnect() {
        if (state != State.DISCONNECTED) {
            state = State.DISCONNECTED;
            listener.onDisconnected(this, null);
        }
    }
}
