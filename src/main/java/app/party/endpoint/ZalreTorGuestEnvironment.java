package app.party.endpoint;

import com.misalia.shared.model.DiscoveredParty;
import com.misalia.shared.model.PartyEndpoint;
import com.misalia.shared.model.PartyInfo;

import java.util.Collections;
import java.util.List;

import app.async.Future;
import app.async.Unit;
import app.di.Container;
import app.dornera.OffsetSource;
import app.party.PartyController;
import app.party.manager.ZalreTorParticipantsManager;
import app.music.loader.EndpointUrls;
import app.party.sync.PartySyncApi;
import app.party.sync.PartySyncClient;
import app.party.sync.ZalreTorSyncClient;
import app.social.party.PartySession;
import app.social.party.PlayingQueueSongStatus;
import app.social.party.item.PartyParticipant;
import app.social.party.item.QueueItem;

/**
 * A guest's social party environment: the party's containers are kept in sync with the host
 * through a two-way ZalreTorSyncClient, and this device takes part through a participants
 * manager fed by the reference offset source. The party info is the connection's.
 */
public class ZalreTorGuestEnvironment extends ZalreTorEnvironment {
    private final PartyController connection;
    private final ZalreTorParticipantsManager participants;
    private final ZalreTorSyncClient syncClient;
    private boolean ended = false;

    public ZalreTorGuestEnvironment(PartySession party, PartyController connection, OffsetSource offsetSource, Container container) {
        super(container, party, connection.getPartyInfo());
        this.connection = connection;
        this.participants = new ZalreTorParticipantsManager(party, container, offsetSource, com.misalia.shared.model.PartyRole.GUEST);
        this.syncClient = new ZalreTorSyncClient(container, party, syncApi(container, connection.getPartyInfo()), true);
    }

    /**
     * A party found nearby is synced with its host ({baseUrl}); one found online, through its best
     * ready social endpoint (a relay, which the backend names in the party's endpoints), if any.
     */
    private static PartySyncApi syncApi(Container container, PartyInfo info) {
        List<PartyEndpoint> endpoints = !(info instanceof DiscoveredParty) || ((DiscoveredParty) info).source().isLocal()
                || info.endpoints() == null ? Collections.<PartyEndpoint>emptyList() : info.endpoints();
        return new EndpointSelector().selectEndpoint(endpoints, System.currentTimeMillis())
                .map(endpoint -> (PartySyncApi) new PartySyncClient(container, EndpointUrls.toHostPortString(endpoint.host(), endpoint.port())))
                .orElse(container.getInstance(PartySyncApi.class));
    }

    @Override
    public PartyParticipant getLocalParticipant() {
        return participants.getLocalParticipant().orNull();
    }

    @Override
    public EndpointManager getEndpointManager() {
        return EndpointManager.forInfo(getPartyInfo());
    }

    @Override
    public boolean isRepeatEnabled() {
        PartySession party = playerRef.get();
        return party != null && party.getMetadata().isRepeatAll();
    }

    @Override
    public void setRepeatEnabled(boolean enabled) {
        for (PartySession party : playerRef.asOptional()) {
            party.getMetadata().setRepeatAll(enabled);
        }
        partyModeToggle.onNext(enabled);
    }

    /**
     * Null while nothing plays or once the party session is gone.
     */
    @Override
    public PlayingQueueSongStatus getCurrentSong() {
        PartySession party = playerRef.get();
        QueueItem item = party == null ? null : party.getQueue().getCurrentSong();
        return item == null ? null : new PlayingQueueSongStatus(item);
    }

    @Override
    public PartyInfo getPartyInfo() {
        return connection.getPartyInfo();
    }

    /**
     * Cut off from the host once the sync with it has failed.
     */
    @Override
    public boolean isDisconnected() {
        PartySession party = playerRef.get();
        return party != null && party.getSyncState() == PartySession.SyncState.FAILED;
    }

    /**
     * A guest cannot end the party for the others: it stops syncing with the host.
     */
    @Override
    public synchronized void end() {
        if (!ended) {
            ended = true;
            syncClient.stop(true);
        }
    }

    @Override
    protected synchronized Future<Unit> doStart() {
        participants.start();
        // The session's sync state follows the sync with the host; SYNCED lets the player start.
        subscriptions.add(syncClient.statuses().subscribe((subscription, status) -> playerRef.asOptional()
                .forEach(party -> party.setSyncState(PartySession.SyncState.valueOf(status.name())))));
        syncClient.start();
        return super.doStart();
    }

    @Override
    protected synchronized Future<Unit> doStop() {
        // The guest's participant is removed first, and a last sync takes that to the host (as the
        // host's surrogates sync once more before they stop), so the host learns of the leave at once.
        participants.stop();
        syncClient.pause();
        syncClient.requestSync(true, false);
        syncClient.stop(false);
        return super.doStop();
    }
}
