/*
 * Registration runs through ensureHostPresence. If the local participant is missing, a forced
 * update is asked for, or the participant is older than the keep-alive time, it is registered at
 * once without a theme when missing, and the settings' configs are then awaited. It is registered
 * again with the theme on success, or without one on error. Start sets up four triggers:
 * participant-change handling, an immediate presence check, a timer task with 5000 ms for
 * presence, timeouts and labels, and a watch on the offset source. Stop removes the local
 * participant, cancels these triggers and fails the participant future.
 */
package app.party.manager;

import app.async.Future;
import app.async.FutureImpl;
import app.async.ImmutableList;
import app.async.Option;
import app.async.Unit;
import app.configuration.OnlineConfigurationManager;
import app.di.Container;
import app.dornera.OffsetSource;
import app.music.loader.WeakOptional;
import app.platform.PreferencesStore;
import app.routes.AudioRouteState;
import app.routes.MusicServiceState;
import app.routes.RoutesHolder;
import app.shared.ColorPalettes;
import app.shared.SharedContainerHolder;
import app.social.party.ChangedItem;
import app.social.party.ContainerChange;
import app.social.party.PartySession;
import app.social.party.item.PartyParticipant;
import app.timesync.SwitchingClock;
import app.timesync.settings.ColorTheme;
import app.timesync.settings.FeatureFlags;
import app.util.lifecycle.AbstractAsyncLifecycle;

import com.misalia.shared.model.Color;
import com.misalia.shared.model.ColorGradient;
import com.misalia.shared.model.PartyRole;
import com.misalia.shared.model.music.MusicService;
import com.dralanor.scratch.listeners.Cancellable;
import com.dralanor.scratch.listeners.Observable;
import com.dralanor.scratch.listeners.ValueSubject;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CancellationException;

/**
 * Keeps the local user registered as the HOST participant in the party's participants container. It
 * also gives colors to participants that lack one and checks for timed-out participants. Party,
 * user and settings are held weakly, so each step returns early once any of them is gone.
 */
public class ZalreTorParticipantsManager extends AbstractAsyncLifecycle {

    /**
     * Each holder is weak, and once its object is collected the methods that need it return early
     * or yield empty.
     */
    private final WeakOptional<PartySession> partyHolder;
    private final WeakOptional<PreferencesStore> userHolder;
    private final WeakOptional<FeatureFlags> settingsHolder;

    /**
     * Receives each newly added participant whose role isn't HOST, from queueParticipantRemoval.
     */
    private final ValueSubject<PartyParticipant> disconnectedParticipants = new ValueSubject<>(true);
    /**
     * Completed with the local participant the first time it is registered with a theme, and
     * failed with a CancellationException on stop.
     */
    private final FutureImpl<PartyParticipant> participantsSubject = new FutureImpl<>();

    private final AudioRouteState audioDevices;
    /**
     * Built as a RepeatingTask over the injected scheduler. It runs the cleanup task and is
     * cancelled on stop.
     */
    private final com.dralanor.scratch.core.timer.CancellableTask scheduler;
    private final OffsetSource offsetSource;
    private final MusicServiceState musicServiceResolver;
    /**
     * The pending observeConfigs listener. It is replaced, after the old one is cancelled, on each
     * presence update.
     */
    private Cancellable participantsSubscription;
    /**
     * Null when the party was already gone at start, and cancelled on stop otherwise.
     */
    private Cancellable partyRoleSubscription;
    private Cancellable keepAliveSubscription;
    /** The role the local user is registered under: HOST, or GUEST for a guest's environment. */
    private PartyRole role = PartyRole.HOST;

    /**
     * Pulls the preferences, feature flags, audio routes, task scheduler and music-service state
     * from the container.
     */
    public ZalreTorParticipantsManager(PartySession party, Container container, OffsetSource offsetSource) {
        this(party, offsetSource,
                container.getInstance(PreferencesStore.class),
                container.getInstance(FeatureFlags.class),
                container.getInstance(RoutesHolder.class).getRoutes(),
                container.getInstance(com.dralanor.scratch.core.timer.CancellableTask.TaskScheduler.class),
                container.getInstance(MusicServiceState.class));
    }

    /**
     * The role is set after the chained constructor and has to be in place before start, because
     * registerHost reads it.
     */
    public ZalreTorParticipantsManager(PartySession party, Container container, OffsetSource offsetSource, PartyRole role) {
        this(party, container, offsetSource);
        this.role = role;
    }

    public ZalreTorParticipantsManager(PartySession party,
                                          OffsetSource offsetSource,
                                          PreferencesStore user,
                                          FeatureFlags settings,
                                          AudioRouteState routes,
                                          com.dralanor.scratch.core.timer.CancellableTask.TaskScheduler taskScheduler,
                                          MusicServiceState musicServiceResolver) {
        this.partyHolder = WeakOptional.of(party);
        this.userHolder = WeakOptional.of(user);
        this.settingsHolder = WeakOptional.of(settings);
        this.scheduler = new com.dralanor.scratch.core.timer.RepeatingTask(taskScheduler);
        this.audioDevices = routes;
        this.offsetSource = offsetSource;
        this.musicServiceResolver = musicServiceResolver;
    }

    /**
     * Forces re-registration, which passes offsetSource.getOffset() again, when the source emits a
     * value that differs from the local participant's candidate score. Values are compared with
     * longValue, not by reference. Nothing happens while there is no local participant or once the
     * manager is gone.
     */
    private void watchRemoteUpdates()
    {
        WeakOptional<ZalreTorParticipantsManager> reference = WeakOptional.of(this);
        keepAliveSubscription = offsetSource
            .getOffsetObservable().filter((offset) -> reference.asOptional()
                    .flatMap(ZalreTorParticipantsManager::getLocalParticipant)
                    .map(PartyParticipant::getDorneRaReferenceCandidateScore)
                    .map(current -> current.longValue() != offset.longValue())
                    .orElse(false)
            )
            .subscribeWith(ignored -> reference.asOptional().forEach(m -> m.ensureHostPresence(true)));
    }

    /**
     * Only participants without an assigned color get one. Each pick is independent, so two
     * participants may share a color.
     */
    private void assignRandomColors(PartySession partyHolder, ImmutableList<PartyParticipant> participants) {
        for (PartyParticipant item : participants) {
            if (item.getAssignedColor().isEmpty()) {
                partyHolder.getParticipants().updateColor(item, pickRandomColor());
            }
        }
    }

    /**
     * Sets each participant's invited flag from the feature flag keyed by its profile id.
     * Participants without a profile id are skipped.
     */
    private void updateParticipantLabels() {
        final PartySession party = partyHolder.get();
        final FeatureFlags config = settingsHolder.get();
        if(party != null && config != null) {
            for (PartyParticipant item : party.getParticipants().getSnapshot()) {
                if(item.getProfileId() != null) {
                    party.getParticipants().updateInvited(item, config.getFlag(item.getProfileId()));
                }
            }
        }
    }

    private void removeTimedOutParticipants() {
        final PartySession partySession = partyHolder.get();
        if(partySession == null) {
            return;
        }

        final ImmutableList<PartyParticipant> participants = partySession.getParticipants().getSnapshot();
        final List<PartyParticipant> timedOutParticipants = new ArrayList<>();
        final long currentTimeMs = currentTimeMs();
        final int participantTimeoutTimeMs = getParticipantTimeoutMs();

        // A participant is due once lastRegisterTime plus the timeout is at or before now.
        // Example: with the default 45000 ms keep-alive the timeout is 56250 ms, so a participant
        // registered at 1000000 is due from 1056250.
        for (PartyParticipant participant : participants) {
            long removeTimeMs = participant.getLastRegisterTime() +
                                participantTimeoutTimeMs;
            if (removeTimeMs <= currentTimeMs) {
                com.dralanor.scratch.logging.Logger.verbose("ZalreTorParticipantsManager",
                        "Party participant " + participant + " has timed out after " + participantTimeoutTimeMs + "ms. Removing it.");
                timedOutParticipants.add(participant);
            }
        }

        if (!timedOutParticipants.isEmpty()) {
            // The whole batch goes to updateItems in one call, and only when at least one
            // participant has timed out.
            partySession.getParticipants().updateItems(timedOutParticipants);
        }
    }

    /**
     * Emits each participant that has just appeared (no previous value) and is not a HOST. Updates
     * to existing participants are ignored.
     */
    private void queueParticipantRemoval(ImmutableList<ChangedItem<PartyParticipant>> changes) {
        for (ChangedItem<PartyParticipant> change : changes) {
            if (change.getPrevious().isEmpty() && change.getCurrent().getRole() != PartyRole.HOST) {
                disconnectedParticipants.onNext(change.getCurrent());
            }
        }
    }

    /**
     * Uses the primary color of the party's gradient, or TRANSPARENT when the session, its party
     * or the gradient is missing.
     */
    private synchronized Color getPartyColor() {
        final PartySession partySession = partyHolder.get();

        final ColorGradient partyColors = (partySession != null &&
                partySession.getParty() != null) ? partySession.getParty().colors() : null;

        if (partyColors == null) {
            return Color.TRANSPARENT;
        }

        return partyColors.getPrimaryColor();
    }

    /**
     * Read from the online configuration on each call, so a new value applies at the next check.
     * Zero or negative values fall back to 45000 ms.
     */
    private int getKeepAliveTimeMs() {
        final int configuredTimeMs = OnlineConfigurationManager.getInstance()
                .getConfiguration()
                .appConfiguration()
                .zalreTorParticipantKeepAliveTimeMs();

        return configuredTimeMs <= 0 ? /*45s=*/ 45000 : configuredTimeMs;
    }

    private synchronized Color pickRandomColor() {
        Random rand = new Random();
        // The index ranges over 0..length-1, so the palette needs at least one entry or nextInt
        // throws.
        return Color.fromInt(ColorPalettes.palette[rand.nextInt(ColorPalettes.palette.length)]);
    }

    /**
     * Returns early once the party is gone. Otherwise new participants are emitted before colors
     * are assigned to the change's items.
     */
    private void handleParticipantsUpdate(ContainerChange<PartyParticipant> change) {
        PartySession partySession = partyHolder.get();
        if (partySession == null) {
            return;
        }

        queueParticipantRemoval(change.getChanges());
        assignRandomColors(partySession, change.getItems());
    }

    private void onParticipantsChanged(Observable.Subscription handle, ContainerChange<PartyParticipant> changes) {
        handleParticipantsUpdate(changes);
    }

    /**
     * The theme argument is not used; only the participant completes the future.
     */
    private void publishParticipant(PartyParticipant participant, ColorTheme colorTheme) {
        participantsSubject.succeed(participant);
    }

    private void subscribeParticipantChanges() {
        PartySession partySession = partyHolder.get();
        if (partySession == null) {
            return;
        }

        partyRoleSubscription = partySession.getParticipants()
                .observeChanges().subscribe(this::onParticipantsChanged);
    }

    /**
     * Time comes from the shared container's SwitchingClock, and both the keep-alive check and the
     * timeout check compare against it.
     */
    private long currentTimeMs() {
        return SharedContainerHolder.sharedContainer().getInstance(SwitchingClock.class).currentTime();
    }

    private synchronized void ensureHostPresence(boolean forceAdvertisement) {
        final PreferencesStore user = userHolder.get();
        final PartySession party = partyHolder.get();
        final FeatureFlags settings = settingsHolder.get();
        if(party == null || user == null || settings == null) {
            return;
        }

        final long currentTime = currentTimeMs();

        Option<PartyParticipant> localParticipantOption = getLocalParticipant();

        PartyParticipant host = localParticipantOption
                .orNull();

        // Example with the default 45000 ms: for a participant registered at 0, no update is
        // needed at 45000, but one is needed at 45001.
        boolean needsPresenceUpdate = host == null || forceAdvertisement ||
                currentTime - host.getLastRegisterTime() > getKeepAliveTimeMs();

        if (needsPresenceUpdate) {
            if (host == null) {
                // A missing host is registered at once without a theme, so it exists while the
                // configs are awaited.
                createHostParticipant();
            }

            WeakOptional<ZalreTorParticipantsManager> reference = WeakOptional.of(this);
            // Cancelling the previous listener leaves at most one configs request pending.
            if (participantsSubscription != null) {
                participantsSubscription.cancel();
            }
            participantsSubscription = settings.observeConfigs()
                    .addCompletionListener(
                            result -> result.match(
                                    success -> reference.asOptional().forEach(c -> c.registerHost(Option.some(success))),
                                    error -> reference.asOptional().forEach(ZalreTorParticipantsManager::createHostParticipant)
                            )
                    );
        }
    }

    private synchronized void createHostParticipant() {
        registerHost(Option.none());
    }

    /**
     * Upserts the local user under its role (HOST unless a guest's environment gave GUEST). The
     * title is the theme title, or the display name when there is no theme. The theme name is null
     * and its flag false when no theme is given. Only a registration with a theme is published.
     */
    private synchronized void registerHost(Option<ColorTheme> colorTheme)
    {
        PartySession partySession = partyHolder.get();
        PreferencesStore user = userHolder.get();

        if (partySession == null || user == null) {
            return;
        }

        // The device id is the participant key, and getLocalParticipant and doStop look the
        // participant up by it.
        String userId = user.getDeviceId();
        String displayName = user.getDeviceName();

        PartyParticipant host = partySession.getParticipants()
                                            .upsertParticipant(userId,
                                                               role,
                                                               colorTheme.map(ColorTheme::getTitle).orElse(displayName),
                                                               true,
                                                               true,
                                                               getPartyColor(),
                                                               colorTheme.map(ColorTheme::getName).orNull(),
                                                               colorTheme.map(ColorTheme::isEnabled).orElse(false),
                                                               offsetSource.getOffset(),
                                                               musicServiceResolver.isLinked(MusicService.Type.SPOTIFY),
                                                               audioDevices.getAudioRoutes().input(),
                                                               audioDevices.getAudioRoutes().output());

        colorTheme.forEach((theme) -> publishParticipant(host, theme));
    }

    private void scheduleCleanup() {
        final WeakReference<ZalreTorParticipantsManager> reference = new WeakReference<>(this);
        // The task holds a plain weak reference and does nothing once the manager is collected. It
        // refreshes presence first, then looks for timed-out participants, then updates labels.
        scheduler.schedule(
                () -> {
                    ZalreTorParticipantsManager strongReference = reference.get();
                    if (strongReference != null) {
                        strongReference.ensureHostPresence(false);
                        strongReference.removeTimedOutParticipants();
                        strongReference.updateParticipantLabels();
                    }
                },
                5000L); // refresh host presence, timed-out participants and labels
    }

    @Override
    protected synchronized Future<Unit> doStart() {
        // Subscribing before the first presence check means the change from the host's own
        // registration reaches handleParticipantsUpdate.
        subscribeParticipantChanges();
        this.ensureHostPresence(false);
        this.scheduleCleanup();
        this.watchRemoteUpdates();
        return Future.succeeded(Unit.INSTANCE);
    }

    @Override
    protected synchronized Future<Unit> doStop() {

        // The local participant is removed only while both the party and the preferences still
        // exist.
        partyHolder.asOptional()
                .zip(userHolder.asOptional())
                .forEach((t) -> t.first
                        .getParticipants()
                        .removeParticipant(t.second.getDeviceId()));

        scheduler.cancel();

        if (participantsSubscription != null) {
            participantsSubscription.cancel();
        }

        if (partyRoleSubscription != null) {
            partyRoleSubscription.cancel();
        }

        if(keepAliveSubscription != null) {
            keepAliveSubscription.cancel();
        }

        // Anything waiting on getParticipantsObservable learns that the manager stopped.
        participantsSubject.fail(new CancellationException("Participants manager stopped"));

        return Future.succeeded(Unit.INSTANCE);
    }

    public Option<PartyParticipant> getLocalParticipant() {
        final Option<PartySession> party = partyHolder.asOptional();
        final Option<PreferencesStore> user = userHolder.asOptional();

        return party
                .zip(user)
                .map((t) -> t.first.getParticipants().getParticipant(t.second.getDeviceId()));
    }

    /**
     * The timeout is 1.25 times the keep-alive, truncated to an int, so 45000 gives 56250.
     */
    int getParticipantTimeoutMs() {
        return (int) (getKeepAliveTimeMs() * 1.25);
    }

    public Future<PartyParticipant> getParticipantsObservable() {
        return participantsSubject;
    }

    public ValueSubject<PartyParticipant> getDisconnectedParticipants() {
        return disconnectedParticipants;
    }
}
