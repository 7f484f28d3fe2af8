/*
 * Central availability policy that routes each song or service query to the per-service rule
 * registered for its type, using the current party session and its local participant. While
 * started, it forwards changes from seven state sources to one change stream. setSession also
 * watches the session's participant list, so changes that touch the local user are signalled too.
 * Without a session and party, availabilityForSong and availabilityForService deny and isPlayable
 * returns false, while availabilityForSongAny falls back to checks that need no session.
 */
package app.music.availability;

import com.misalia.shared.model.Song;
import com.misalia.shared.model.music.MusicService;
import com.dralanor.scratch.listeners.Observable;
import com.dralanor.scratch.listeners.ValueSubject;

import app.async.Option;
import app.async.Unit;
import app.configuration.ExperimentsProvider;
import app.configuration.OnlineConfigurationManager;
import app.music.loader.WeakOptional;
import app.routes.AirplayState;
import app.routes.CastState;
import app.routes.MusicServiceState;
import app.routes.NetworkState;
import app.routes.SpeakerState;
import app.shared.DisposableBag;
import app.shared.ScopedValue;
import app.social.party.ContainerChange;
import app.social.party.PartySession;
import app.social.party.SyncStore;
import app.social.party.item.PartyParticipant;
import app.util.lifecycle.AbstractSyncLifecycle;

import java.util.HashMap;
import java.util.Map;

public class MusicAvailabilityManager extends AbstractSyncLifecycle implements MusicAvailabilityPolicy {

    private final CastState queueState;
    private final AirplayState playbackState;
    private final MusicServiceState serviceSettings;
    private final SpeakerState youtubeState;
    private final NetworkState soundCloudState;
    private final ExperimentsProvider settings;
    private final OnlineConfigurationManager configurationManager;

    /**
     * Subscriptions to the global state sources, made in onStart and dropped in onStop.
     */
    private final DisposableBag changeBindings = new DisposableBag();
    /**
     * Subscriptions tied to the current session's participants, replaced on each setSession.
     */
    private final DisposableBag sessionBindings = new DisposableBag();

    /**
     * Carries no data: each Unit emitted only tells observers to query availability again.
     */
    private final ValueSubject<Unit> changeSubject = new ScopedValue<>(true);
    /**
     * Filled once in the constructor with five rules. A type without an entry is treated as
     * allowed by the result queries but as unplayable by isPlayable.
     */
    private final Map<MusicService.Type, ServiceAvailability> serviceAvailabilities = new HashMap<>();
    /**
     * Held in a WeakOptional, so get() can return null, and queries treat that like having no
     * session.
     */
    private WeakOptional<PartySession> currentSession = WeakOptional.empty();

    public MusicAvailabilityManager(final CastState queueState,
                                    final AirplayState playbackState,
                                    final MusicServiceState serviceSettings,
                                    final SpeakerState youtubeState,
                                    final NetworkState soundCloudState,
                                    final ExperimentsProvider settings,
                                    final OnlineConfigurationManager configurationManager,
                                    final SpotifyAvailabilityRule spotifyAvailability,
                                    final SoundCloudAvailabilityRule soundCloudAvailability,
                                    final DeezerAvailability deezerAvailability,
                                    final YouTubeAvailabilityRule youTubeAvailability,
                                    final MusicLibraryAvailability musicLibraryAvailability) {
        this.queueState = queueState;
        this.playbackState = playbackState;
        this.serviceSettings = serviceSettings;
        this.youtubeState = youtubeState;
        this.soundCloudState = soundCloudState;
        this.settings = settings;
        this.configurationManager = configurationManager;

        this.serviceAvailabilities.put(MusicService.Type.SPOTIFY, spotifyAvailability);
        this.serviceAvailabilities.put(MusicService.Type.SOUNDCLOUD, soundCloudAvailability);
        this.serviceAvailabilities.put(MusicService.Type.DEEZER, deezerAvailability);
        this.serviceAvailabilities.put(MusicService.Type.YOUTUBE, youTubeAvailability);
        this.serviceAvailabilities.put(MusicService.Type.MUSICLIBRARY, musicLibraryAvailability);
    }

    private void bindChangeSource(Observable<?> changes) {
        // The callback reaches the manager through its owner argument rather than capturing this.
        // It drops the emitted value and only signals that something changed.
        changeBindings.subscribeWeakConsumer(changes, this, (sub, val, owner) -> owner.changeSubject.onNext(Unit.INSTANCE));
    }

    private void cancelSessionBindings() {
        sessionBindings.cancel();
    }

    private void observeSession(PartySession session) {
        sessionBindings.subscribeWeakConsumer(
                session.getParticipants().observeChanges(),
                this,
                (sub, change, owner) -> owner.onNowPlayingChanged(change)
        );
    }

    /**
     * Returns none for a null session or for a session with no current party; otherwise returns
     * the party's local participant.
     */
    private static Option<PartyParticipant> getCurrentUser(PartySession session) {
        if (session == null) {
            return Option.none();
        }

        SyncStore party = session.getCurrentParty();
        if (party == null) {
            return Option.none();
        }

        return Option.some(party.getLocalParticipant());
    }

    // Notifies a change only when the current user is among the changed participants
    private void onNowPlayingChanged(ContainerChange<PartyParticipant> change) {
        WeakOptional<PartySession> currentSess = currentSession;
        PartyParticipant currentUser = currentSess.asOptional()
                .flatMap(session -> getCurrentUser(session))
                .orNull();

        // With no session, party or local participant there is nothing to compare against, so the
        // change is ignored.
        if (currentUser == null) {
            return;
        }

        // Participants are matched by key, so a change that lists the local user triggers one
        // notification.
        if (change.getItems().any((item) -> item.key().equals(currentUser.key()))) {
            this.changeSubject.onNext(Unit.INSTANCE);
        }
    }

    @Override
    protected void onStart() {
        // Each emission from a source becomes one Unit on changeSubject; seven sources are bound.
        bindChangeSource(queueState.observe());
        bindChangeSource(playbackState.observe());
        bindChangeSource(serviceSettings.observe());
        bindChangeSource(youtubeState.observe());
        bindChangeSource(soundCloudState.observe());
        bindChangeSource(settings.getObservable());
        bindChangeSource(configurationManager.getConfigurationObservable());
    }

    @Override
    protected void onStop() {
        this.changeBindings.cancel();
        this.cancelSessionBindings();
        // After stop, queries see no session until setSession is called again.
        this.currentSession = WeakOptional.empty();
    }

    @Override
    public AvailabilityResult availabilityForSong(Song song) {
        // A missing song is not blocked here, unlike in isPlayable, which returns false for it.
        if (song == null) {
            return AvailabilityResult.allowed();
        }

        ServiceAvailability serviceAvailability = this.serviceAvailabilities.get(song.musicServiceType());

        PartySession unwrappedSession = this.currentSession.get();
        PartyParticipant user = getCurrentUser(unwrappedSession).orNull();

        // The session check comes before the rule lookup, so without a session even an
        // unregistered service is denied.
        if (unwrappedSession == null || user == null) {
            return AvailabilityResult.denied();
        }

        if (serviceAvailability == null) {
            return AvailabilityResult.allowed();
        } else {
            // Uses the session-aware check, which for Deezer also weighs linking and local network
            // streaming.
            return serviceAvailability.availabilityInSession(song, unwrappedSession, user);
        }
    }

    @Override
    public synchronized void setSession(final PartySession session) {
        // The session is stored first, so listeners notified below already see the new one.
        currentSession = WeakOptional.of(session);

        if (session == null) {
            cancelSessionBindings();
        } else {
            // Old subscriptions are dropped before the new session is observed, so only one
            // session's participants are watched at a time.
            cancelSessionBindings();
            observeSession(session);
        }

        // Emitted for null too, so observers query again and see the cleared state.
        this.changeSubject.onNext(Unit.INSTANCE);
    }

    @Override
    public boolean isPlayable(Song song) {
        if (song == null) {
            return false;
        }

        final ServiceAvailability serviceAvailability = serviceAvailabilities.get(song.musicServiceType());
        PartySession unwrappedSession = this.currentSession.get();
        PartyParticipant user = getCurrentUser(unwrappedSession).orNull();

        if (unwrappedSession == null || user == null) {
            return false;
        }

        // Unlike the result queries, this treats an unregistered service as not playable.
        if (serviceAvailability == null) {
            return false;
        } else {
            return serviceAvailability.isAvailable(song, unwrappedSession, user);
        }
    }

    @Override
    public Observable<Unit> onChange() {
        return changeSubject;
    }

    @Override
    public AvailabilityResult availabilityForService(MusicService.Type service) {
        // Checked before the session, so a null type is denied even when no session exists.
        if (service == null) {
            return AvailabilityResult.denied();
        }

        ServiceAvailability serviceAvailability = this.serviceAvailabilities.get(service);

        PartySession unwrappedSession = this.currentSession.get();
        PartyParticipant user = getCurrentUser(unwrappedSession).orNull();

        if (unwrappedSession == null || user == null) {
            return AvailabilityResult.denied();
        }

        if (serviceAvailability == null) {
            return AvailabilityResult.allowed();
        } else {
            // Only the participant is passed, so the rule judges the service as a whole, not a
            // song.
            return serviceAvailability.availabilityForParty(user);
        }
    }

    @Override
    public AvailabilityResult availabilityForSongAny(Song song) {
        if (song == null) {
            return AvailabilityResult.allowed();
        }

        ServiceAvailability serviceAvailability = this.serviceAvailabilities.get(song.musicServiceType());

        PartySession unwrappedSession = this.currentSession.get();
        PartyParticipant user = getCurrentUser(unwrappedSession).orNull();

        // Unregistered types are allowed whether or not a session exists.
        if (serviceAvailability == null) {
            return AvailabilityResult.allowed();
        }

        // Falls back to the check that needs no session, so a song can be judged before joining a
        // party; MusicLibraryAvailability answers allowed there.
        if (unwrappedSession == null || user == null) {
            return serviceAvailability.availabilityForSong(song);
        } else {
            return serviceAvailability.availabilityForSongInSession(song, unwrappedSession, user);
        }
    }
}
