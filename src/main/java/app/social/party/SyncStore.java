package app.social.party;

import com.misalia.shared.model.PartyInfo;
import com.dralanor.scratch.listeners.Observable;
import com.dralanor.scratch.listeners.ValueSubject;

import app.party.endpoint.EndpointManager;
import app.shared.ScopedValue;
import app.social.party.item.PartyParticipant;
import app.party.video.VideoChatController;
import app.party.video.VideoChatPlayer;
import app.util.lifecycle.AbstractAsyncLifecycle;

/**
 * Base for party stores; readyState starts as true, so observers first see ready.
 */
public abstract class SyncStore extends AbstractAsyncLifecycle {
    protected final ValueSubject<Boolean> readyState = new ScopedValue<>(true);

    public abstract PlayingQueueSongStatus getCurrentSong();

    public abstract <T extends VideoChatPlayer> VideoChatController<T> getVideoChat(Class<T> cls);

    public abstract boolean isActive();

    public abstract void setActive(boolean active);

    public abstract PartyInfo getPartyInfo();

    /**
     * Whether the host's party runs and is published; false unless the store says so.
     */
    public boolean isLive() {
        return false;
    }

    /**
     * Whether the party is cut off from its host; false unless the store says so.
     */
    public boolean isDisconnected() {
        return false;
    }

    /**
     * No-op by default; subclasses override it to react to a reset.
     */
    public void onReset() {
    }

    /**
     * Exposes readyState itself as an Observable.
     */
    public Observable<Boolean> observeReady() {
        return this.readyState;
    }

    public abstract PartyParticipant getLocalParticipant();

    public abstract EndpointManager getEndpointManager();
}
