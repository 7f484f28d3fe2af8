/*
 * Stands in for a party on a surrogate. It is a SyncStore that marks the given session SYNCED when
 * built and passes its start and stop to a SyncRequestHandler wrapping that session. It has no
 * local participant, video chat or current song, reports itself inactive and refuses setActive.
 * Party info comes from the weakly held app session.
 */
package app.party.manager;

import com.misalia.shared.model.PartyInfo;

import app.async.Future;
import app.async.Unit;
import app.music.loader.WeakOptional;
import app.party.endpoint.EndpointManager;
import app.party.sync.SyncRequestHandler;
import app.party.video.VideoChatController;
import app.party.video.VideoChatPlayer;
import app.social.party.PartySession;
import app.social.party.PlayingQueueSongStatus;
import app.social.party.SyncStore;
import app.social.party.item.PartyParticipant;

public class SurrogateParty extends SyncStore
        implements ReactionStreamSource
{
    private final SyncRequestHandler partySyncer;
    private final WeakOptional<app.party.session.PartySession> appHolder;

    public SurrogateParty(PartySession partyHolder, app.party.session.PartySession appHolder)
    {
        this.appHolder = WeakOptional.of(appHolder);
        partyHolder.setSyncState(PartySession.SyncState.SYNCED);
        this.partySyncer = new SyncRequestHandler(partyHolder, false);
    }

    @Override
    protected Future<Unit> doStart()
    {
        partySyncer.start();

        return Future.succeeded(Unit.INSTANCE);
    }

    @Override
    protected Future<Unit> doStop()
    {
        partySyncer.stop();

        return Future.succeeded(Unit.INSTANCE);
    }

    @Override
    public PartyParticipant getLocalParticipant()
    {
        return null;
    }

    @Override
    public <T extends VideoChatPlayer> VideoChatController<T> getVideoChat(Class<T> type)
    {
        return null;
    }

    @Override
    public EndpointManager getEndpointManager()
    {
        // Returns the shared EndpointManager instance rather than one of its own.
        return EndpointManager.getInstance();
    }

    @Override
    public boolean isActive()
    {
        return false;
    }

    @Override
    public PartyInfo getPartyInfo()
    {
        // Null once the app session has been collected.
        return this.appHolder.asOptional().map(p -> p.getInfo()).orNull();
    }

    @Override
    public void setActive(boolean active)
    {
        // Activity can't be changed on this store, and isActive always reports false.
        throw new UnsupportedOperationException("Method not supported on the surrogate.");
    }

    @Override
    public PlayingQueueSongStatus getCurrentSong()
    {
        return null;
    }

    @Override
    public SyncRequestHandler handler()
    {
        return this.partySyncer;
    }
}
