/*
 * Drives the device's StreamPlayer from a current SongManifest2, which is wrapped in a
 * PlaybackSession, and maps native status events to PlayerState2 and PlaybackState. Commands such
 * as mute, pause, block and playManifest change the muted, paused and blocked flags and stop,
 * pause or start native playback. resumeOrStart is the shared path to starting: it needs a
 * manifest, no mute, block or pause, and a native player that is not already playing, buffering or
 * starting. A start may wait for a configured debounce, then lets the manifest choose a URI or a
 * sink through a one-use PlaybackStarter. doStart must run first, because it sets statusRecord and
 * subscribes to native status.
 */
package app.playback.stream;

import com.misalia.shared.model.Song;
import com.dralanor.scratch.logging.Logger;

import app.analytics.AnalyticsReporter;
import app.async.Future;
import app.async.Observable;
import app.async.Option;
import app.async.Try;
import app.async.Unit;
import app.configuration.OnlineConfigurationManager;

import app.experiments.tracking.DelayedTask;
import app.experiments.tracking.Resource;
import app.party.PlayerState2;
import app.party.PlayerStatusChange;
import app.playback.manifest.SongManifest2;
import app.playback.output.StreamPlayer;
import app.playback.session.PlaybackSession;
import app.playback.session.PlaybackSessionFactory;
import app.playback.session.PlaybackState;
import app.shared.DisposableBag;
import app.shared.ScopedValue;
import app.shared.SharedContainerHolder;
import app.util.lifecycle.AbstractAsyncLifecycle;

import java.net.URI;

/**
 * Provides a way to manage audio playback on the current device. Provides few methods to communicate current status of playback (playing, paused, idle...)
 * Provides few methods to let outside components modify the player state (pause, resume, play...)
 */
public class PlayerController<T> extends AbstractAsyncLifecycle {
  /**
   * Subject emitting status changes.
   */
  private final ScopedValue<PlayerStatusChange> statusSubject = new ScopedValue<>(true);
  /**
   * Lifecycle subscription bag.
   */
  private final DisposableBag lifecycleStarter = new DisposableBag();
  /**
   * Provides builders for views over the underlying {@link SongManifest2}.
   */
  private final PlaybackSessionFactory<T> manifestFactory;
  /**
   * Provides access to native player components.
   */
  private final PlayerComponents components;
  /**
   * Applies a cover URL to the song before it reaches the native player, on both the URI path and
   * the sink path.
   */
  private final SongCoverResolver songStarter;
  /**
   * List of subscriptions for debounce functionality.
   */
  private final DisposableBag debounceSubscriptions = new DisposableBag();
  /**
   * Builds the sink session once a sink load succeeds; stopSink stops it and drops it.
   */
  private final PlaybackSinkFactory sinkFactory;

  /**
   * Last native status seen, with its predecessor and timing. It stays null until doStart sets it,
   * and publishNativeStatus reads it.
   */
  private StatusRecord statusRecord;
  /**
   * Blocked and muted both make isUnblocked false. Blocked also makes onNativeStatus ignore every
   * native event and makes stopNative run instead of a pause.
   */
  private boolean blocked = false;
  private boolean muted = false;
  /**
   * Gates starting through shouldSkipPlay and turns a native BUFFERING status into WAITING and
   * PAUSED.
   */
  private boolean paused = false;
  private PlayerState2 playerState = PlayerState2.INITIALIZING;
  /**
   * Start of the current playerState, used to measure how long each state lasted.
   */
  private long stateChangedAt = now();
  private Option<com.dralanor.scratch.core.timer.CancellableTask> errorTimer = Option.none();
  /**
   * Session around the playing manifest; getCurrentManifest exposes only its playable.
   */
  private Option<PlaybackSession<T>> currentManifest = Option.none();
  private Option<PlaybackSinkFactory.SinkSession> sinkSession = Option.none();
  private final OnlineConfigurationManager appConfigSource;

  public PlayerController(
          PlayerComponents components,
          PlaybackSinkFactory sinkFactory,
          PlaybackSessionFactory<T> manifestFactory,
          SongCoverResolver songStarter,
          OnlineConfigurationManager appConfigSource) {
    this.components = components;
    this.sinkFactory = sinkFactory;
    this.manifestFactory = manifestFactory;
    this.songStarter = songStarter;
    this.appConfigSource = appConfigSource;
  }

  /**
   * Repeated calls do nothing. Muting pauses native playback instead of stopping it, and maybeMute
   * then marks the session MUTED.
   */
  public synchronized void mute() {
    if (muted) {
      return;
    }

    Logger.debug("NativePlayerController", "Muting player");
    muted = true;
    pauseNative("Mute command was received");
    setPlayerState(PlayerState2.WAITING);
    maybeMute();
  }

  public synchronized void pause() {
    if (paused) {
      return;
    }

    Logger.debug("NativePlayerController", "Pausing player");
    paused = true;

    // isPausedNative checks whether the current manifest is loading; while it is, a native pause
    // is issued only if the native player is active.
    if (!isPausedNative() || isNativeActive()) {
      pauseNative("Pause command was received");
    }
  }

  public synchronized void playManifestItem(SongManifest2<T> nextItem) {
    playManifest(Option.some(nextItem));
  }

  /**
   * Unlike mute, blocking stops native playback and the sink. Status events that arrive while
   * blocked are dropped, so the session keeps the MUTED state set here.
   */
  public synchronized void block() {
    if (blocked) {
      return;
    }
    Logger.info("NativePlayerController", "Native player playback set to BLOCKED state");
    blocked = true;
    stopNative();
    setPlayerState(PlayerState2.WAITING);
    maybeMute();
  }

  /**
   * Two branches. A paused player given the same song swaps the playable inside the existing
   * session. Any other input builds a new session, and the native player keeps running if the new
   * manifest replaces the old one. An empty nextItem goes to the second branch and clears the
   * manifest.
   */
  public synchronized void playManifest(Option<SongManifest2<T>> nextItem) {
    if (!isStarted()) {
      Logger.warn("NativePlayerController", "Trying to play manifest on a non started player");
      return;
    }
    if (paused && hasResumableManifest(nextItem)) {
      paused = false;
      // The current manifest is present here, because hasResumableManifest returns false when it
      // is empty.
      if (!getCurrentManifest().get().isLocalOnly()) {
        stopNative();
      } else {
        Logger.info("NativePlayerController", "Provided manifest resumes previously running manifest.");
      }
      // This branch clears paused but does not call resumeOrStart, so it only starts once a later
      // event calls resumeOrStart.
      currentManifest.get().replacePlayable(nextItem.get());
    } else {
      if (isSameManifest(nextItem)) {
        Logger.info("NativePlayerController", "New manifest continues playback, not stopping player");
      } else {
        stopNative();
      }
      paused = false;
      setManifest(nextItem);
    }
  }

  public synchronized void restartAudioDefault() {
    restartAudio("No reason given");
  }

  /**
   * Does nothing while muted or blocked. Otherwise it stops, sets LOADING (or WAITING if there is
   * no manifest), then tries to start again through resumeOrStart.
   */
  public synchronized void restartAudio(String reason) {
    if (!isUnblocked()) {
      return;
    }
    stopNative();
    updateIdleState();
    resumeOrStart(String.format("Restarting audio : %s", reason));
  }

  public PlayerComponents getComponents() {
    return components;
  }

  public ScopedValue<PlayerStatusChange> getStatusSubject() {
    return this.statusSubject;
  }

  public synchronized PlayerState2 getPlayerState() {
    return playerState;
  }

  public synchronized Option<SongManifest2<T>> getCurrentManifest() {
    return currentManifest.map((view) -> view.getPlayable());
  }

  public synchronized void stopDefault() {
    stopAndClear("No reason given");
  }

  public synchronized boolean isMuted() {
    return muted;
  }

  /**
   * Stops playback and clears the current manifest.
   *
   * @param reason Reason for stopping manifest.
   */
  public synchronized void stopAndClear(String reason) {
    // Skips all work, including the log line, when nothing is playing, loaded or sunk, so repeated
    // calls are cheap.
    if (isNativeActive() || getCurrentManifest().isPresent() || sinkSession.isPresent()) {
      Logger.info("NativePlayerController", "Stopping player and clearing running manifest : " + reason);
      stopNative();
      clearManifest();
    }
  }

  /**
   * Attempts to resume playback after a block.
   */
  public synchronized void unblock() {
    if (!blocked) {
      return;
    }
    blocked = false;
    resumeOrStart("Unblocking player");
  }

  public synchronized void unmute() {
    if (!muted) {
      return;
    }
    Logger.verbose("NativePlayerController", "Unmuting player");
    muted = false;
    resumeOrStart("Unmuting player");
  }

  /**
   * When the manifest's completion future succeeds, the player stops and drops that manifest.
   */
  private com.dralanor.scratch.listeners.Cancellable observeManifestInvalid(SongManifest2 manifest) {
    return manifest.observeCompletion().addSuccessListener((ignore) -> this.onManifestInvalid((Unit) ignore));
  }

  private void onSinkSession(Song song, PlaybackTarget playbackTarget) {
    onSinkReady(song, playbackTarget);
  }

  /**
   * Runs after the debounce delay and checks shouldSkipPlay again under the lock, because a pause,
   * mute, block or clear may have happened meanwhile.
   */
  private void onDebounced(SongManifest2 manifest, Unit u) {
    synchronized (this) {
      if (!shouldSkipPlay()) {
        startPlayback(manifest);
      }
    }
  }

  /**
   * Adds two listeners to each new session: readiness restarts playback through
   * onManifestPrepared, and completion clears it through observeManifestInvalid.
   */
  private void bindManifestView(PlaybackSession manifestView) {
    manifestView.addListener((publisher) -> onManifestPrepared(publisher));
    manifestView.addListener((publisher) -> observeManifestInvalid(publisher));
  }

  private void onErrorTimeout() {
    Logger.info("NativePlayerController", String.format("In error for more then %s, restarting audio", ERROR_STATE_TIMEOUT));
    restartAudio("Player spent too much time in ERROR state");
  }

  /**
   * True only when both manifests are present and the incoming one reports that it replaces the
   * current one.
   */
  private boolean isSameManifest(Option<SongManifest2<T>> nextItem) {
    SongManifest2<T> one = getCurrentManifest().orNull();
    SongManifest2<T> two = nextItem.orNull();
    return one != null && two != null && two.replaces(one);
  }

  private void pauseNative(String reason) {
    // The debounce is cancelled first, so a delayed start cannot fire after a pause or mute, even
    // when no native pause follows.
    cancelDebounce();
    if (getCurrentManifest().isPresent() && !isNativePaused() && isNativeActive() && !isBlocked()) {
      cancelErrorTimer();
      components.getStatusSource().pause();
      Logger.info("NativePlayerController", "Pausing player due to: " + reason);
    }
  }

  /**
   * The true result tells publishNativeStatus to keep the session MUTED instead of mapping the
   * native status.
   */
  private synchronized boolean maybeMute() {
    if (muted || blocked) {
      currentManifest.forEach(manifest -> manifest.changeState(PlaybackState.MUTED));
      return true;
    }
    return false;
  }

  private synchronized void resumeOrStart(String reason) {
    maybeMute();

    // When shouldSkipPlay is false a manifest exists, so the get below always finds one.
    if (!isNativePlaying() && !isNativeBuffering() && !shouldSkipPlay() && !isPlayerStarting()) {
      SongManifest2<T> manifest = getCurrentManifest().get();
      if (manifest.isAvailable()) {
        Logger.info("NativePlayerController", String.format("Starting playback : %s", reason));
        playItem(manifest);
      } else {
        // An unavailable manifest only sets LOADING; the readiness listener from bindManifestView
        // calls resumeOrStart again later.
        setPlayerState(PlayerState2.LOADING);
        Logger.debug("NativePlayerController", "Manifest is not ready, state is loading.");
      }
    }
  }

  private boolean isPausedNative() {
    return getCurrentManifest().map(SongManifest2::isLoading).orElse(false);
  }

  private boolean hasResumableManifest(Option<SongManifest2<T>> nextItem) {
    // False when either manifest is empty; otherwise it compares songs with isSameSong, not with
    // replaces.
    return nextItem.isEmpty() || getCurrentManifest().isEmpty() ? false : nextItem.get().isSameSong(currentManifest.get().getPlayable());
  }

  private synchronized void startUrlPlayback(Resource resource, long playbackPosition, Song song) {
    // PLAYER_STARTING makes resumeOrStart return early until a native status event moves the state
    // on.
    setPlayerState(PlayerState2.PLAYER_STARTING);
    URI uri = resource.uri();
    Logger.debug("NativePlayerController", String.format("Asking player to play %s at %s", uri, playbackPosition));
    components.getStatusSource().start(uri, playbackPosition, songStarter.applyCoverUrl(song));
  }

  private void cancelDebounce() {
    debounceSubscriptions.cancel();
  }

  private synchronized void startSinkPlayback(Song song, long playbackPosition) {
    setPlayerState(PlayerState2.PLAYER_STARTING);
    Logger.debug("NativePlayerController", String.format("Asking player to play with sink %s at %s", song.externalUrl(), playbackPosition));
    // The sink session is recorded only on a successful load. On error the idle state is restored
    // so playback can be started again.
    components.getStatusSource().load(song.externalUrl(), playbackPosition, songStarter.applyCoverUrl(song)).match(
            (sink) -> onSinkSession(song, sink),
            (error) -> {
              Logger.warn("NativePlayerController", "Could not begin player sink session", error);
              updateIdleState();
            });
  }

  private synchronized void setManifest(Option<SongManifest2<T>> manifest) {
    // The inherited state must be read before the old session completes below, because
    // pendingErrors reads the current session.
    Option<PlaybackState> newManifestState = pendingErrors(manifest);

    cancelDebounce();
    currentManifest.forEach(PlaybackSession::complete);
    // A replaced manifest carries the old session's state into the new one; any other manifest
    // starts at INITIALIZING.
    currentManifest = manifest.map((p) -> buildManifestView(newManifestState, p));
    // Only a fresh manifest, one without an inherited state, resets the idle state, and only while
    // not muted or blocked.
    if (isUnblocked() && newManifestState.isEmpty()) {
      updateIdleState();
    }
    publishManifest();
  }

  private boolean shouldSkipPlay() {
    return getCurrentManifest().isEmpty() || !isUnblocked() || paused;
  }

  private synchronized void cancelErrorTimer() {
    if (errorTimer.isPresent()) {
      errorTimer.get().cancel();
      errorTimer = Option.none();
    }
  }

  /**
   * Every status except FAILED cancels the error timer, so a recovery within 5000 ms stops the
   * pending restart. STOPPED does not set a state here but tries to start again.
   */
  private synchronized void onNativeStatus(StreamPlayer.PlayerStatus status) {
    if (blocked) {
      return;
    }
    publishNativeStatus(status);

    switch (status) {
      case INITIALIZING:
        setPlayerState(PlayerState2.INITIALIZING);
        cancelErrorTimer();
        break;
      case PAUSED:
        setPlayerState(PlayerState2.WAITING);
        cancelErrorTimer();
        break;
      case PLAYING:
        setPlayerState(PlayerState2.PLAYING);
        cancelErrorTimer();
        break;
      case BUFFERING:
        if (paused) {
          setPlayerState(PlayerState2.WAITING);
        } else {
          setPlayerState(PlayerState2.LOADING);
        }
        cancelErrorTimer();
        break;
      case INTERRUPTED:
        setPlayerState(PlayerState2.WAITING);
        cancelErrorTimer();
        break;
      // FAILED shows as LOADING and starts the restart countdown. A second FAILED event restarts
      // that countdown from zero.
      case FAILED: {
        Logger.warn("NativePlayerController", String.format("Received %s state from player", status));
        setPlayerState(PlayerState2.LOADING);
        startErrorTimer();
        break;
      }
      case STOPPED: {
        cancelErrorTimer();
        resumeOrStart("Player was stopped");
        break;
      }
    }
  }

  /**
   * Stops the current sink session.
   */
  private void stopSink() {
    if (sinkSession.isPresent()) {
      sinkSession.get().stop();
      sinkSession = Option.none();
    }
  }

  /**
   * WAITING with no manifest, LOADING when a manifest exists but is not yet playing.
   */
  private void updateIdleState() {
    if (getCurrentManifest().isEmpty()) {
      setPlayerState(PlayerState2.WAITING);
    } else {
      setPlayerState(PlayerState2.LOADING);
    }
  }

  /**
   * Clears the current manifest.
   */
  private void clearManifest() {
    setManifest(Option.none());
  }

  private long now() {
    return System.currentTimeMillis();
  }

  /**
   * Returns the current session's state when the incoming manifest replaces it, so errors or
   * buffering carry over, and an empty Option otherwise.
   */
  private Option<app.playback.session.PlaybackState> pendingErrors(Option<SongManifest2<T>> manifest) {
    return isSameManifest(manifest) ? Option.some(currentManifest.get().getState()) : Option.none();
  }

  /**
   * Used when the native player is paused: a seek to the manifest start time is issued instead of
   * a fresh start.
   */
  private synchronized void resumePlayback(long playbackPosition) {
    Logger.debug("NativePlayerController", String.format("Asking player to resume playing at %s", playbackPosition));
    components.getStatusSource().seek(playbackPosition);
  }

  /**
   * A paused native player resumes by seeking. Otherwise a configured debounce of 0 or less starts
   * at once, and 300 starts after a 300 ms DelayedTask, which cancelDebounce can cancel before it
   * fires.
   */
  private synchronized void playItem(SongManifest2<T> manifest) {
    long playbackPosition = manifest.getStartTime();
    cancelDebounce();

    if (isNativePaused()) {
      resumePlayback(playbackPosition);
    } else {
      long debounceMs = appConfigSource.getConfiguration().appConfiguration().playerControllerPlayDebounceInMs();
      if (debounceMs <= 0) {
        startPlayback(manifest);
      } else {
        DelayedTask task = DelayedTask.after(debounceMs);
        debounceSubscriptions.add(task);
        task.getResult().onSuccess((ignore) -> onDebounced(manifest, ignore));
      }
    }
  }

  /**
   * Equal states do nothing. For example, LOADING set at 1000 ms and PLAYING at 1750 ms produce a
   * change of 750 ms, which is reported, stored and then emitted.
   */
  private synchronized void setPlayerState(PlayerState2 status) {
    if (playerState.equals(status)) {
      return;
    }
    long now = now();
    PlayerStatusChange change = new PlayerStatusChange(playerState, status, now - stateChangedAt);
    reportStateChange(change);
    playerState = status;
    stateChangedAt = now;

    Logger.debug("NativePlayerController", String.format("Player status changed from %s to %s in %s ms", change.getPreviousStatus(), change.getStatus(), change.getTransitionDuration()));

    statusSubject.onNext(change);
  }

  private void publishManifest() {
    currentManifest.forEach((manifest) -> bindManifestView(manifest));
  }

  /**
   * Any earlier timer is cancelled, so only one is ever pending; on expiry onErrorTimeout calls
   * restartAudio.
   */
  private synchronized void startErrorTimer() {
    cancelErrorTimer();
    Logger.warn("NativePlayerController", String.format("Starting error timer for %s ms", ERROR_STATE_TIMEOUT));
    com.dralanor.scratch.core.timer.CancellableTask timer = SharedContainerHolder.sharedContainer()
            .getInstance(com.dralanor.scratch.core.timer.CancellableTask.TaskScheduler.class)
            .createTask();
    timer.schedule(this::onErrorTimeout, ERROR_STATE_TIMEOUT);
    errorTimer = Option.some(timer);
  }

  /**
   * The manifest decides, through writeTo, which PlaybackStarter method to call, and so whether
   * playback uses a URI or a sink.
   */
  private synchronized void startPlayback(SongManifest2<T> manifest) {
    manifest.writeTo(new PlaybackStarter(manifest));
  }

  private void onSinkReady(Song song, PlaybackTarget playbackTarget) {
    // The session is created outside the lock and only the assignment is synchronized.
    final PlaybackSinkFactory.SinkSession session = sinkFactory.createSession(song, playbackTarget);
    synchronized (this) {
      sinkSession = Option.some(session);
    }
  }

  private synchronized boolean isBlocked() {
    return blocked;
  }

  private synchronized boolean isUnblocked() {
    return !muted && !blocked;
  }

  /**
   * The debounce is cancelled even when nothing is running, so a pending delayed start never
   * outlives a stop.
   */
  private synchronized void stopNative() {
    cancelDebounce();
    if (!isNativeActive() && !sinkSession.isPresent()) {
      return;
    }
    cancelErrorTimer();
    stopSink();
    Logger.debug("NativePlayerController", "Asking native player to stop");
    components.getStatusSource().stop();
  }

  private boolean isNativeBuffering() {
    return components.getStatusSource().getStatus() == StreamPlayer.PlayerStatus.BUFFERING;
  }

  private synchronized void publishNativeStatus(StreamPlayer.PlayerStatus status) {
    // Analytics are reported only when the status differs from the last recorded one; the session
    // state below is updated on every call.
    if (statusRecord.current != status) {
      statusRecord = statusRecord.next(status);
      AnalyticsReporter.getInstance().reportNativePlayerStatusChange(
              statusRecord.previous.orNull(),
              statusRecord.current,
              statusRecord.elapsed);
    }

    if (maybeMute()) {
      return;
    }
    PlaybackState newState;
    switch (status) {
      case INITIALIZING:
      case BUFFERING:
        // Paused while initializing or buffering shows as PAUSED, not BUFFERING.
        newState = paused ? PlaybackState.PAUSED : PlaybackState.BUFFERING;
        break;
      case PAUSED:
        newState = PlaybackState.PAUSED;
        break;
      case PLAYING:
        newState = PlaybackState.PLAYING;
        break;
      case INTERRUPTED:
        newState = PlaybackState.INTERRUPTED;
        break;
      case FAILED:
        newState = PlaybackState.ERROR;
        break;
      case STOPPED:
        newState = PlaybackState.STOPPED;
        break;
      default: {
        Logger.error("NativePlayerController", String.format("Invalid native player state received : %s", status));
        newState = PlaybackState.ERROR;
        break;
      }
    }
    currentManifest.forEach((m) -> m.changeState(newState));
  }

  /**
   * Counts PAUSED, BUFFERING, PLAYING, INTERRUPTED and FAILED as active.
   */
  private boolean isNativeActive() {
    StreamPlayer.PlayerStatus status = components.getStatusSource().getStatus();
    return status != StreamPlayer.PlayerStatus.STOPPED && status != StreamPlayer.PlayerStatus.INITIALIZING;
  }

  private void reportStateChange(PlayerStatusChange change) {
    AnalyticsReporter.getInstance().reportPlayerStatusChange(change.getPreviousStatus().getLabel(), change.getStatus().getLabel(), change.getTransitionDuration());
    // Entering LOADING also reports a wait, using the time spent in the previous state.
    if (PlayerState2.LOADING.equals(change.getStatus())) {
      AnalyticsReporter.getInstance().reportPlayerWaiting(change.getTransitionDuration());
    }
  }

  private boolean isNativePaused() {
    return components.getStatusSource().getStatus() == StreamPlayer.PlayerStatus.PAUSED;
  }

  private boolean isNativePlaying() {
    return components.getStatusSource().getStatus() == StreamPlayer.PlayerStatus.PLAYING;
  }

  private boolean isPlayerStarting() {
    return playerState == PlayerState2.PLAYER_STARTING;
  }

  private PlaybackSession buildManifestView(Option<PlaybackState> newManifestState, SongManifest2 manifest) {
    return manifestFactory.create(manifest, newManifestState.orElse(PlaybackState.INITIALIZING));
  }

  private void onManifestReady(Try result) {
    resumeOrStart("Manifest was made ready");
  }

  /**
   * Playback is restarted when the change observer completes, whether it completed with success or
   * failure.
   */
  private com.dralanor.scratch.listeners.Cancellable onManifestPrepared(SongManifest2 manifestload) {
    return manifestload.observeChanges().addCompletionListener((r) -> onManifestReady(r));
  }

  private void onManifestInvalid(Unit tap) {
    stopAndClear("Manifest became invalid");
  }

  @Override
  protected synchronized Future<Unit> doStart() {
    // The record starts from the native player's current status with 0 elapsed, before the
    // subscription delivers further statuses.
    statusRecord = new StatusRecord(0, components.getStatusSource().getStatus());
    Observable<StreamPlayer.PlayerStatus> r = Observable
            .fromFuture(components.getStatusSource().observeStatus())
            .take(BUFFER_SIZE);

    lifecycleStarter.subscribeValue(r, this, (controller, status) -> ((PlayerController) controller).onNativeStatus(status));
    return Future.succeeded(Unit.INSTANCE);
  }

  /**
   * After stopAndClear no manifest remains, so the STOPPED publish below only records analytics;
   * the subscriptions are cancelled last.
   */
  @Override
  protected synchronized Future<Unit> doStop() {
    stopAndClear("Lifecycle stop was called on NativePlayerController");
    setPlayerState(PlayerState2.ENDED);
    publishNativeStatus(StreamPlayer.PlayerStatus.STOPPED);
    lifecycleStarter.cancel();
    return Future.succeeded(Unit.INSTANCE);
  }

  private static final int BUFFER_SIZE = 200;
  /**
   * Milliseconds before a player stuck in FAILED is restarted.
   */
  private static final int ERROR_STATE_TIMEOUT = 5000;

  /**
   * Tracks a transition between native player statuses.
   */
  private class StatusRecord {
    private final long createdAt = now();
    /**
     * Milliseconds between the previous record's creation and this one, narrowed to int.
     */
    private final int elapsed;
    private final Option<StreamPlayer.PlayerStatus> previous;
    private final StreamPlayer.PlayerStatus current;

    private StatusRecord(int elapsed, StreamPlayer.PlayerStatus current) {
      this(elapsed, null, current);
    }

    private StatusRecord(int elapsed, StreamPlayer.PlayerStatus previous, StreamPlayer.PlayerStatus current) {
      this.elapsed = elapsed;
      this.previous = Option.some(previous);
      this.current = current;
    }

    /**
     * For example, a PLAYING record created at 2000 ms, followed by next(PAUSED) at 2600 ms, gives
     * elapsed 600 with previous PLAYING.
     */
    private StatusRecord next(StreamPlayer.PlayerStatus current) {
      return new StatusRecord((int) (now() - createdAt), this.current, current);
    }
  }

  /**
   * Allows clients to start playback of an item either from a url or through a sink. It may only be used once.
   */
  public class PlaybackStarter {
    private final SongManifest2<T> manifest;
    /**
     * Set by the first start call; both start methods check it, so a second call of either kind
     * throws IllegalStateException.
     */
    private boolean used = false;

    private PlaybackStarter(SongManifest2<T> manifest) {
      this.manifest = manifest;
    }

    public synchronized void startWithUrl(Resource resource) {
      if (used) {
        throw new IllegalStateException("Playback starter can only be used once");
      } else {
        used = true;
      }

      // The start position always comes from the manifest this starter was built with, not from
      // the resource.
      startUrlPlayback(resource, manifest.getStartTime(), manifest.getSong());
    }

    public synchronized void startWithSong(Song song) {
      if (used) {
        throw new IllegalStateException("Playback starter can only be used once");
      } else {
        used = true;
      }

      startSinkPlayback(song, manifest.getStartTime());
    }
  }
}
