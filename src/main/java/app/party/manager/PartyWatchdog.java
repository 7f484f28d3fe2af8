/*
 * Runs periodic health checks for a party while started: a scheduled callback calls runChecks.
 * That call may skip the current song when too little audio has been buffered for it. It also
 * forces a party info refresh whenever at least five seconds have passed, and asks the player to
 * refresh participants at a configurable interval. Collaborators are held through weak references,
 * and each check returns early when the one it needs is gone. Online configuration updates,
 * subscribed in doStart and cancelled in doStop, adjust the skip grace period and the participant
 * refresh interval.
 */
package app.party.manager;

import com.misalia.shared.model.AudioSegment;
import com.misalia.shared.model.PartyInfo;
import com.misalia.shared.model.PlayerState;
import com.misalia.shared.model.configuration.OnlineConfiguration;
import com.misalia.shared.model.music.MusicService;
import com.dralanor.scratch.listeners.Cancellable;

import app.party.session.ActivePartySession;
import app.party.session.PartyInfoRefresher;
import app.social.party.PartySession;
import app.social.party.PlayingQueueSongStatus;
import app.social.party.item.QueueItem;
import app.timesync.Clock;
import app.messaging.TopicBus;
import app.analytics.AnalyticsReporter;
import app.tracking.HealthCheckType;
import app.configuration.ExperimentsProvider;
import app.configuration.OnlineConfigurationManager;
import app.di.Container;
import app.shared.SharedContainerHolder;
import app.messaging.SyncNotifications;
import app.async.Future;
import app.async.Unit;
import app.music.loader.WeakOptional;
import app.util.lifecycle.AbstractAsyncLifecycle;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Locale;

public class PartyWatchdog extends AbstractAsyncLifecycle {

    private static final int SKIP_UPDATE_FREQ_MS = 500;
    private static final String TAG = "PartyWatchdog";
    /**
     * Milliseconds credited per audio frame when segmentDurationMs converts segment frame counts
     * to playing time.
     */
    private static final float FRAME_DURATION_MS = 23.219954f;
    private static final int PARTY_INFO_UPDATE_FREQ_MS = 5000;
    /**
     * Weakly held, so checks skip their work rather than keep the party, player or session alive;
     * every use must handle null.
     */
    private final WeakReference<ActivePartySession> partyRef;
    private final WeakReference<ZalreTorLocalHostEnvironment> environmentRef;
    private final WeakReference<PartySession> sessionRef;
    private final WeakOptional<PartyInfoRefresher> partyInfoHolder;

    private final boolean useNativeSpotifyHost;
    private final boolean autoSkipEnabled;
    private final com.dralanor.scratch.core.timer.CancellableTask scheduler;
    private final WeakReference<Clock> clockRef;
    private final TopicBus eventBus;
    /**
     * Both timestamps start at zero, so each timed check fires on the first tick unless the clock
     * reads below its interval.
     */
    private long lastPartyRefreshMs = 0;
    private long lastPartyUpdateMs = 0;
    /**
     * Grace period and participant refresh interval defaults, replaced by online configuration
     * values through the setters below.
     */
    private long noSegmentAutoSkipMs = 20000;
    private long partyUpdateIntervalMs = 120000;

    /**
     * Set in doStart; it stays null if the watchdog is stopped without having started, which
     * doStop checks.
     */
    private Cancellable configSubscription;

    PartyWatchdog(
            ZalreTorLocalHostEnvironment player,
            ActivePartySession partyManager,
            PartySession playerState,
            PartyInfoRefresher infoRefresher,
            Container services,
            boolean autoSkipEnabled) {
        this.partyRef = new WeakReference<>(partyManager);
        this.environmentRef = new WeakReference<>(player);
        this.sessionRef = new WeakReference<>(playerState);
        this.partyInfoHolder = WeakOptional.of(infoRefresher);

        this.scheduler = new com.dralanor.scratch.core.timer.RepeatingTask(services.getInstance(com.dralanor.scratch.core.timer.CancellableTask.TaskScheduler.class));
        this.clockRef = new WeakReference<>(services.getInstance(Clock.class));
        this.eventBus = services.getInstance(TopicBus.class);

        // The experiment is read once here, so a later change to it does not reach an existing
        // watchdog.
        if (services.getInstance(ExperimentsProvider.class).getExperiments().useNativePlayerSpotifyHost()) {
            this.useNativeSpotifyHost = true;
        } else {
            this.useNativeSpotifyHost = false;
        }

        this.autoSkipEnabled = autoSkipEnabled;
    }

    /**
     * Converts total frames to milliseconds and truncates: 100 frames gives 2321.9954, which the
     * cast turns into 2321 ms. A null list counts as zero frames and gives 0.
     */
    private int segmentDurationMs(List<AudioSegment> segments) {
        return (int) (sumFrameCount(segments) * FRAME_DURATION_MS);
    }

    /**
     * Logs and stores only when the value differs, so repeated identical configuration pushes are
     * silent; the interval setter below follows the same rule.
     */
    private void setNoSegmentAutoSkipMs(long noSegmentAutoSkipMs) {
        if (noSegmentAutoSkipMs != this.noSegmentAutoSkipMs) {
            com.dralanor.scratch.logging.Logger.verbose(TAG, String.format(Locale.US, "Updating the no segment auto skip to [%d ms] from [%d ms].", noSegmentAutoSkipMs, this.noSegmentAutoSkipMs));

            this.noSegmentAutoSkipMs = noSegmentAutoSkipMs;
        }
    }

    private void setPartyUpdateIntervalMs(long partyUpdateIntervalMs) {
        if (partyUpdateIntervalMs != this.partyUpdateIntervalMs) {
            com.dralanor.scratch.logging.Logger.verbose(
                    TAG,
                    String.format(
                            Locale.US,
                            "Updating the party info update interval in ms [%d ms] from [%d ms].",
                            partyUpdateIntervalMs,
                            this.partyUpdateIntervalMs
                    )
            );

            this.partyUpdateIntervalMs = partyUpdateIntervalMs;
        }
    }

    /**
     * Decides whether the current song plays through a native player, in which case
     * skipUnsegmentedSong does not check its segments. Deezer songs always count, Spotify only
     * when the experiment was on at construction, and YouTube only when the party info says the
     * host uses native YouTube.
     */
    private boolean usesNativePlayer(ActivePartySession party, QueueItem currentSong) {
        // A queue item without a song leaves the type null, which matches no provider below and
        // yields false.
        MusicService.Type musicProviderType = null;
        if (currentSong.getSong() != null) {
            musicProviderType = currentSong.getSong().musicServiceType();
        }
        PartyInfo partyInfo = party.getInfo();
        // Without party info the answer is false for every provider, including Deezer, so the
        // segment check still runs.
        if (partyInfo == null) {
            return false;
        }

        boolean isDeezerUsing = MusicService.Type.DEEZER.equals(musicProviderType);
        boolean isSpotifyUsingAndNativeEnabled = MusicService.Type.SPOTIFY.equals(musicProviderType) && this.useNativeSpotifyHost;
        boolean isYoutubeUsingAndNativeEnabled = MusicService.Type.YOUTUBE.equals(musicProviderType) && partyInfo.hostUsesNativeYoutube();

        return isDeezerUsing || isSpotifyUsingAndNativeEnabled || isYoutubeUsingAndNativeEnabled;
    }

    private int sumFrameCount(List<AudioSegment> segments) {
        int count = 0;

        if (segments != null) {
            for (AudioSegment segment : segments) {
                count += segment.frameCount();
            }
        }
        return count;
    }

    /**
     * Synchronized so overlapping ticks cannot run the checks and their timestamp updates at the
     * same time. The skip check runs first, and only when auto skip was enabled at construction.
     */
    private synchronized void runChecks() {
        if (autoSkipEnabled) {
            this.skipUnsegmentedSong();
        }
        this.refreshStalePartyInfo();
        this.triggerPartyUpdate();
    }

    /**
     * Needs the player, the party, the session and a current song; if any of them is missing, the
     * check ends without action.
     */
    private void skipUnsegmentedSong() {
        ZalreTorLocalHostEnvironment player = this.environmentRef.get();

        if (player == null) {
            return;
        }

        ActivePartySession party = this.partyRef.get();

        if (party == null) {
            return;
        }

        PartySession playerState = this.sessionRef.get();

        if (playerState == null) {
            return;
        }

        PlayingQueueSongStatus current = player.getCurrentSong();

        if (current == null || current.getSong() == null) {
            return;
        }

        final QueueItem currentSong = current.getSong();
        boolean nativePlayerIsPlaying = this.usesNativePlayer(party, currentSong);

        if (nativePlayerIsPlaying) {
            return;
        }

        // Segments are loaded again on every tick for the song being played.
        List<AudioSegment> segments = party.getSongFiles().loadSegments(currentSong.getSong());

        // Skips when the buffered audio plus the grace period is still short of the time played.
        // Example: 2321 ms of segments plus 20000 is 22321, below 30000 elapsed, so it skips.
        // This happens only while the party is active and playing.
        if (segmentDurationMs(segments) + noSegmentAutoSkipMs < current.getElapsed()
                && playerState.getPlayerController().isSocialAllowed()
                && playerState.getPlayerController().getPlayerState() == PlayerState.PLAYING) {
            com.dralanor.scratch.logging.Logger.verbose(TAG, "Auto skipping as we don't have segments for the current song for more than " + noSegmentAutoSkipMs + " ms");
            AnalyticsReporter.getInstance().reportWatchdogSkip(currentSong, HealthCheckType.WATCHDOG);
            eventBus.publish(SyncNotifications.notEnoughSegments(currentSong));
            playerState.getPlayerController().skipToNextItem(true);
        }
    }

    /**
     * Compares against the fixed five second period: with the last refresh at 6000 and now at
     * 12000, the 6000 elapsed ms trigger a refresh. The timestamp is stored before refreshing, so
     * the next attempt waits a full period whatever the refresh does.
     */
    private void refreshStalePartyInfo() {
        final Clock clock = clockRef.get();

        // A cleared weak reference never becomes non-null again, so once the clock is released
        // this check and triggerPartyUpdate do nothing on every later tick.
        if (clock == null) {
            return;
        }

        final long now = clock.now();

        final long timeSinceUpdate = now - lastPartyRefreshMs;

        if (timeSinceUpdate >= PARTY_INFO_UPDATE_FREQ_MS) {
            com.dralanor.scratch.logging.Logger.verbose(TAG, "Forcing a party info refresh");
            this.lastPartyRefreshMs = now;
            this.partyInfoHolder.asOptional().forEach(PartyInfoRefresher::refresh);
        }
    }

    private void triggerPartyUpdate() {
        final Clock clock = clockRef.get();

        if (clock == null) {
            return;
        }


        final long now = clock.now();
        final long timeSinceUpdate = now - lastPartyUpdateMs;


        // Uses the configurable interval, 120000 ms by default. When the player is gone the
        // timestamp is not advanced, so every later tick checks again.
        if (timeSinceUpdate >= partyUpdateIntervalMs) {
            ZalreTorLocalHostEnvironment player = environmentRef.get();
            if (player == null) {
                return;
            }

            com.dralanor.scratch.logging.Logger.verbose(TAG, "Triggering a party info update");
            this.lastPartyUpdateMs = now;
            player.refreshParticipants();
        }
    }

    @Override
    protected Future<Unit> doStart() {
        // Subscribing before scheduling lets configured values replace the defaults before the
        // first check, if the observable emits on subscription.
        configSubscription = SharedContainerHolder
                .sharedContainer()
                .getInstance(OnlineConfigurationManager.class)
                .getConfigurationObservable()
                .subscribe(new ConfigurationListener());

        // The scheduled task only holds a weak reference so it doesn't keep the watchdog alive
        final WeakReference<PartyWatchdog> weakSelf = new WeakReference<>(this);

        // Each tick resolves the watchdog through weakSelf and does nothing once it has been
        // collected.
        scheduler.schedule(new com.dralanor.scratch.core.timer.TimerCallback() {
            @Override
            public void onTimeout() {
                PartyWatchdog self = weakSelf.get();
                if (self == null) {
                    return;
                }

                self.runChecks();
            }
        }, SKIP_UPDATE_FREQ_MS);
        return Future.succeeded(Unit.INSTANCE);
    }

    @Override
    protected Future<Unit> doStop() {
        // Skipped when doStart never ran; the scheduler is cancelled either way.
        if (configSubscription != null) {
            configSubscription.cancel();
        }

        scheduler.cancel();
        return Future.succeeded(Unit.INSTANCE);
    }

    /**
     * Applies both configuration values on each emission; a null configuration or app
     * configuration leaves the current values unchanged.
     */
    private class ConfigurationListener implements com.dralanor.scratch.listeners.Observable.ValueEmitter<OnlineConfiguration> {
        @Override
        public void onNext(com.dralanor.scratch.listeners.Observable.Subscription subscription, OnlineConfiguration config) {
            if (config != null && config.appConfiguration() != null) {
                setNoSegmentAutoSkipMs(config.appConfiguration().noSegmentAutoSkipInMs());
                setPartyUpdateIntervalMs(config.appConfiguration().partyUpdateInterval());
            }
        }
    }
}
