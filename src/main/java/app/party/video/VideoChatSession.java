/*
 * Contract for a video chat session: a snapshot and a stream of its participant list, a stream of
 * lifecycle state changes, and a leave action.
 */
package app.party.video;

import app.async.ImmutableList;
import app.async.Observable;

public interface VideoChatSession<T extends VideoChatPlayer> {
    enum SessionState {
        INITIAL,
        CONNECTED,
        CONNECTING,
        DISCONNECTED,
        RETRYING,
        ERROR
    }

    VideoChatException sessionInfo();

    ImmutableList<T> sessionState();

    void leave();

    Observable<ImmutableList<T>> stateStream();

    Observable<SessionState> stateChanges();
}
