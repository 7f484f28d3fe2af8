/*
 * Works out which music and player actions the local participant may take in a party session, and
 * notifies subscribers when that changes. The first refresh subscribes to changes in the session's
 * queue, metadata and participants and in music availability. Each change recomputes four
 * permission flags and the control role in refreshState, which emits only when at least one of
 * these five values differs. Flags come from the session's per-action permission levels through
 * computePermission. The session is held weakly, so once it is collected, recomputation simply
 * stops.
 */
package app.social.party;

import com.misalia.shared.model.PartyRole;
import com.misalia.shared.model.Song;
import com.dralanor.scratch.listeners.Cancellable;
import com.dralanor.scratch.listeners.Observable;

import app.di.Container;
import app.experiments.tracking.TimelineEvent;
import app.music.availability.MusicAvailabilityPolicy;
import app.music.loader.WeakOptional;
import app.shared.DisposableBag;
import app.shared.ScopedValue;
import app.social.party.item.PartyParticipant;
import app.social.party.item.QueueItem;

public class ZalreTorControls implements Cancellable {

    private final DisposableBag disposables = new DisposableBag();

    private final ScopedValue<ZalreTorControls> changeObservable = new ScopedValue<>(false);

    /**
     * When true, computePermission grants every level once a party and a local participant exist.
     * The setter does not recompute, so a change takes effect only on the next refreshState.
     */
    private boolean forceAllowed = false;

    private boolean canAddMusic = false;

    private boolean canRemoveMusic = false;

    private boolean canReorderMusic = false;

    private boolean canControlPlayer = false;

    private boolean hasControlRole = false;

    /**
     * Set by the first refresh and cleared by cancel, so a refresh after cancel subscribes again.
     */
    private boolean observing = false;

    private final WeakOptional<PartySession> sessionHolder;

    private final MusicAvailabilityPolicy musicServices;

    public ZalreTorControls(PartySession zalreTorSession, Container container) {
        this.sessionHolder = WeakOptional.of(zalreTorSession);
        musicServices = container.getInstance(MusicAvailabilityPolicy.class);
    }

    /**
     * A local host always holds the control role; anyone else holds it only while the host can
     * play Spotify. A missing party or local participant gives false.
     */
    private boolean computeControlRole(PartySession zalreTorSession) {
        final SyncStore partyState = zalreTorSession.getCurrentParty();

        if (partyState == null) {
            return false;
        }

        final PartyParticipant self = partyState.getLocalParticipant();

        if (self == null) {
            return false;
        }

        if (self.getRole() == PartyRole.HOST) {
            return true;
        }

        final PartyParticipant host = zalreTorSession.getParticipants().getHost();

        return host != null && host.canPlaySpotify();
    }

    private boolean isSameUser(PartyParticipant p1, PartyParticipant p2) {
        // Returns false when p1 has no profile id or p2 is null; otherwise the two profile ids
        // must be equal.
        return p1.getProfileId() != null && p2 != null && p1.getProfileId().equals(p2.getProfileId());
    }

    private synchronized void refreshState() {
        PartySession session = sessionHolder.get();

        if (session == null) {
            return;
        }

        boolean lastCanAddMusic = canAddMusic;
        boolean lastCanRemoveMusic = canRemoveMusic;
        boolean lastCanReorderMusic = canReorderMusic;
        boolean lastCanControlPlayer = canControlPlayer;
        boolean changedControlRole = hasControlRole;

        ZalreTorPermissions permissions = session.getMetadata().getMusicActions();
        canAddMusic = computePermission(session, permissions.getAddMusic());

        // removing and reordering also require the current song to be playable
        canRemoveMusic = computePermission(session, permissions.getRemoveMusic()) && allSongsPlayable();
        canReorderMusic = computePermission(session, permissions.getReorderMusic()) && allSongsPlayable();
        canControlPlayer = computePermission(session, permissions.getPlayerControl());
        hasControlRole = computeControlRole(session);

        // Emits at most once per refresh and carries this object, so subscribers read the new
        // flags through the getters.
        if (lastCanAddMusic != canAddMusic
                || lastCanRemoveMusic != canRemoveMusic
                || lastCanReorderMusic != canReorderMusic
                || lastCanControlPlayer != canControlPlayer
                || changedControlRole != hasControlRole
                ) {

            changeObservable.onNext(this);
        }
    }

    /**
     * Any change in the queue, the metadata, the participants or in music availability
     * recomputes the flags through weak consumers. The final refreshState seeds the flags at once.
     */
    private void observeState(PartySession zalreTorSession) {
        disposables.subscribeWeakConsumer(zalreTorSession.getQueue().observeChanges(), this, (subscription, change, zalreTorControls) -> {
            zalreTorControls.refreshState();
        });
        disposables.subscribeWeakConsumer(zalreTorSession.getMetadata().observeChanges(), this, (subscription, change, zalreTorControls) -> {
            zalreTorControls.refreshState();
        });
        disposables.subscribeWeakConsumer(zalreTorSession.getParticipants().observeChanges(), this, (subscription, change, zalreTorControls) -> {
            zalreTorControls.refreshState();
        });
        disposables.subscribeWeakConsumer(musicServices.onChange(), this, (subscription, change, zalreTorControls) -> {
            zalreTorControls.refreshState();
        });
        refreshState();
    }

    private boolean computePermission(PartySession zalreTorSession, ZalreTorPermissions.PermissionLevel permission) {
        final SyncStore partyState = zalreTorSession.getCurrentParty();

        if (partyState == null) {
            return false;
        }

        final PartyParticipant self = zalreTorSession.getCurrentParty().getLocalParticipant();
        final PartyParticipant host = zalreTorSession.getParticipants().getHost();

        if (self == null) {
            return false;
        }

        // Checked after the null checks, so forcing grants nothing unless a party and a local
        // participant exist.
        if (isForceAllowed()) {
            return true;
        }

        // The order of checks decides the result. The host, or anyone with the host's profile,
        // passes every level. A guest who is followed by the host or is local passes
        // NEARBY_GUESTS. Any other participant passes only EVERYONE, so a guest who is neither
        // followed nor local is refused at both NEARBY_GUESTS and HOST.
        if (self.getRole() == PartyRole.HOST || isSameUser(self, host)) {
            return true;
        } else if (permission == ZalreTorPermissions.PermissionLevel.NEARBY_GUESTS && self.getRole() == PartyRole.GUEST && (self.isFollowedByHost() || self.isLocal())) {
            return true;
        } else {
            return permission == ZalreTorPermissions.PermissionLevel.EVERYONE;
        }
    }

    private boolean allSongsPlayable() {
        PartySession session = sessionHolder.get();
        if (session == null) return false;

        // Looks only at the song of the timeline's event. An empty timeline yields TRUE, so
        // removing and reordering are not blocked in that case.
        return session.getQueue().getTimeline()
            .map(TimelineEvent::getEvent)
            .map(QueueItem::getSong)
            .map(song -> isPlayable(song))
            .orElse(Boolean.TRUE);
    }

    private boolean isPlayable(Song song) {
        return musicServices.availabilityForService(song.musicServiceType()).isAllowed();
    }

    public boolean isForceAllowed() {
        return forceAllowed;
    }

    public boolean hasControlRoleHolder() {
        return hasControlRole;
    }

    public Observable<ZalreTorControls> getChangeObservable() {
        return changeObservable;
    }

    public void setForceAllowed(boolean forceAllowed) {
        this.forceAllowed = forceAllowed;
    }

    public boolean isAddMusicAllowed() {
        return canAddMusic;
    }

    /**
     * Needs both the general add permission and an allowed music service for this particular song.
     */
    public boolean canAddSong(Song song) {
        return canAddMusic && isPlayable(song);
    }

    public void refresh() {
        // Runs zero or one time, depending on whether the session is still reachable. The first
        // pass subscribes and seeds the flags; later passes only recompute.
        for (PartySession partySession : sessionHolder.asOptional()) {
            if (observing) {
                refreshState();
            } else {
                observing = true;
                observeState(partySession);
            }
        }
    }

    @Override
    public void cancel() {
        // Dropping the subscriptions stops change-driven updates; the flags keep their last values
        // until the next refresh.
        disposables.cancel();
        observing = false;
    }


    public boolean canControlPlayer() {
        return canControlPlayer;
    }

    public boolean canRemoveMusic() {
        return canRemoveMusic;
    }

    public boolean canReorderMusic() {
        return canReorderMusic;
    }

}
