/*
 * Drives playback for a party session by turning play, queue, skip, previous, pause, resume, stop
 * and remove requests into changes to the session's queue and metadata, and into notifications to
 * its party coordinator. Playback state is not stored here. It is derived from the metadata's
 * script starting position and paused flag, where the starting position holds a clock time at
 * which the current song is counted as starting. Starting an item writes the current time plus a
 * delay that depends on the service. Pausing and resuming move that time so the song's offset is
 * kept. Results that expand into lists load asynchronously, and their listener handles are
 * collected so cancel() can detach them. The session is held weakly, so most entry points read it
 * again and return early when it is absent.
 */
package app.social.party;

import app.di.Container;
import app.shared.DisposableBag;
import app.analytics.AnalyticsReporter;
import app.async.Future;
import app.async.ImmutableList;
import app.async.Option;
import app.music.loader.MusicResultLoader;
import app.music.loader.MusicResultLoaderFactory;
import app.music.loader.WeakOptional;
import app.social.party.item.QueueItem;
import app.timesync.SwitchingClock;
import app.music.availability.AvailabilityResult;
import app.music.availability.MusicAvailabilityPolicy;
import com.misalia.shared.model.PlayerState;
import com.misalia.shared.model.Song;
import com.misalia.shared.model.music.MusicResult;
import com.misalia.shared.model.music.MusicService;
import com.dralanor.scratch.listeners.Cancellable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implements Cancellable so the owner can detach pending loader listeners; cancel() touches only
 * those collected handles and leaves queue and playback as they are.
 */
public class ZalreTorPlayerController implements Cancellable {
    /**
     * Collects the handles returned when success listeners are added to loader futures in
     * playFromPlaylist and addToQueue, so they can all be cancelled together.
     */
    private final DisposableBag subscriptions = new DisposableBag();
    /**
     * Held through WeakOptional; methods read it afresh on each call and treat an absent value as
     * no session.
     */
    private final WeakOptional<PartySession> playerHolder;
    private final MusicResultLoaderFactory resolver;
    private final SwitchingClock clock;
    private final MusicAvailabilityPolicy availabilityPolicy;
    /**
     * Set only by pausePlayer(true). It is cleared by startItemAt, skipToNextItem, previous, stop,
     * and by resume when resume acts. While it is set, isPaused reports false, so togglePlayback
     * leaves a user pause alone.
     */
    private boolean userPaused;

    /**
     * The three services are fetched from the container once here; only the session is held
     * weakly.
     */
    public ZalreTorPlayerController(PartySession player, Container container) {
        playerHolder = WeakOptional.of(player);
        resolver = container.getInstance(MusicResultLoaderFactory.class);
        clock = container.getInstance(SwitchingClock.class);
        availabilityPolicy = container.getInstance(MusicAvailabilityPolicy.class);
    }

    /**
     * Scans the queue snapshot in order, comparing each song id with the result id. The first
     * match wins, so a song queued twice resolves to its earliest item. A null result yields none
     * without reading the repository.
     */
    private static Option<QueueItem> findQueueItem(final SocialPartQueue repository, final MusicResult musicResult) {
        if (musicResult == null) {
            return Option.none();
        }
        for (QueueItem container : repository.getSnapshot()) {
            if (container.getSong().id().equals(musicResult.id())) {
                return Option.some(container);
            }
        }

        return Option.none();
    }

    /**
     * Only Spotify songs are restricted, and only while a session exists; then the controls must
     * report a control role holder. With no session or another service it returns true, so callers
     * that need a session check for it themselves.
     */
    private boolean canPlaySong(Song song) {
        PartySession player = playerHolder.asOptional().orNull();
        if (player == null) {
            return true;
        } else if (song.musicServiceType() == MusicService.Type.SPOTIFY) {
            return player.getControls().hasControlRoleHolder();
        } else {
            return true;
        }
    }

    /**
     * A null item or a null song falls through to 4000. startItemAt adds the result to the clock
     * to set when the song starts.
     */
    private long getSkipDelay(QueueItem queueItem) {
        // Deezer items get a shorter start delay than other services
        if (queueItem != null && queueItem.getSong() != null && queueItem.getSong().musicServiceType() == MusicService.Type.DEEZER) {
            return 2000L;
        }

        return 4000L;
    }

    /**
     * Empty when the session is gone, which getPlayerState turns into STOPPED.
     */
    private Option<MetadataContainer> getPlaybackObservable() {
        return playerHolder.asOptional().map(
                new Option.Mapper<PartySession, MetadataContainer>() {
                    @Override
                    public MetadataContainer apply(PartySession object) {
                        return object.getMetadata();
                    }
                });
    }

    /**
     * True only with a session whose queue has a current song; callers use it to choose which
     * queue insertion method runs.
     */
    private boolean hasCurrentItem() {
        PartySession player = playerHolder.asOptional().orNull();
        return (player != null) && (player.getQueue().getCurrentSong()) != null;
    }

    /**
     * Does nothing unless a session exists, its controls allow controlling the player, and
     * canPlaySong passes. A result already in the queue is started where it is. Otherwise the
     * loader decides: an empty loader means a single song, played with the candidates queued
     * behind it. A non-empty loader fetches a list asynchronously and plays that list.
     */
    private void playResult(final MusicResult musicResult, final ImmutableList<MusicResult> candidates, final boolean shuffle) {
        final PartySession player = playerHolder.asOptional().orNull();
        if (player == null || !isSocialActive() || !canPlaySong(musicResult)) {
            return;
        }

        final Option<QueueItem> queueItem = findQueueItem(player.getQueue(), musicResult);

        if (queueItem.isPresent()) {
            playNow(queueItem.get());
        } else {
            final MusicResultLoader musicResultLoader = this.resolveItem(musicResult);

            if (musicResultLoader.isEmpty()) {
                playRemaining(player, musicResult, candidates);
            } else {
                playFromPlaylist(player, musicResultLoader, shuffle);
            }
        }
    }

    /**
     * A null or empty list does nothing. The whole list is inserted with one queue call and the
     * first returned item is started, so with shuffle the song that starts is the first one after
     * shuffling.
     */
    private void playFromList(final PartySession player, final List<? extends Song> resultList) {
        final Song firstMusicResult = (resultList != null && !resultList.isEmpty()) ? resultList.get(0) : null;

        if (firstMusicResult != null) {
            List<QueueItem> queueItems = null;

            // With a song already current, appendSongs is used; otherwise addSongsToEnd.
            if (hasCurrentItem()) {
                queueItems = player.getQueue().appendSongs(resultList);
            } else {
                queueItems = player.getQueue().addSongsToEnd(resultList);
            }
            startItem(queueItems.get(0));
        }
    }

    /**
     * A missing session or a null item is a no-op. The coordinator hears about the change before
     * startItem, which still checks by key that the item is in the queue.
     */
    private void playNow(QueueItem queueItem) {
        PartySession player = playerHolder.asOptional().orNull();
        if (player != null && queueItem != null) {
            com.dralanor.scratch.logging.Logger.verbose("ZalreTorPlayerController", "Moving song to play now");
            player.getPartyCoordinator().playbackSongChanged(queueItem.getSong());
            startItem(queueItem);
        }
    }

    /**
     * Unshuffled entry to playResult; the candidates are used only on the single-song path.
     */
    private void playWithPlaylist(final MusicResult musicResult, final ImmutableList<MusicResult> candidates) {
        playResult(musicResult, candidates, false);
    }

    /**
     * hasFetchUrl is read before subscribing and only picks the log message. The listener may run
     * later and works on the session captured here. Its handle goes into subscriptions so cancel()
     * can detach it.
     */
    private void playFromPlaylist(final PartySession partySession, final MusicResultLoader musicResultLoader, final boolean shuffle) {
        final boolean hasFetchUrl = musicResultLoader.hasFetchUrl();

        app.music.loader.Cancellable cancellable = musicResultLoader.getResults().addSuccessListener(new Future.SuccessListener<List<MusicResult>>() {
            @Override
            public void onSuccess(List<MusicResult> musicResults) {
                if (hasFetchUrl) {
                    com.dralanor.scratch.logging.Logger.verbose("ZalreTorPlayerController", "Playing now from playlist with fetched items");
                } else {
                    com.dralanor.scratch.logging.Logger.verbose("ZalreTorPlayerController", "Playing now from playlist with loaded items");
                }

                // Shuffles a copy, so the list delivered by the future keeps its order.
                if (shuffle) {
                    final List<MusicResult> musicResultList = new ArrayList<MusicResult>(musicResults);
                    Collections.shuffle(musicResultList);
                    playFromList(partySession, musicResultList);
                } else {
                    playFromList(partySession, musicResults);
                }
            }
        });

        subscriptions.add(cancellable);
    }

    /**
     * Adds the chosen result, tells the coordinator how many more follow, starts it, then appends
     * the candidates. Example: playFromIndex on a 5-item list at index 1 passes the 3 results
     * after it, so songsQueued receives 3.
     */
    private void playRemaining(final PartySession player, final MusicResult musicResult, final ImmutableList<MusicResult> candidates) {
        com.dralanor.scratch.logging.Logger.verbose("ZalreTorPlayerController", "Playing now an item with " + candidates.size() + " more items");
        final QueueItem queueItem;

        if (hasCurrentItem()) {
            queueItem = player.getQueue().addSongToQueue(musicResult);
        } else {
            queueItem = player.getQueue().addSong(musicResult);
        }

        player.getPartyCoordinator().songsQueued(queueItem.getSong(), candidates.size());

        startItem(queueItem);
        queueItems(candidates);
    }

    /**
     * An empty list returns early. The session is read again, so nothing is added once it is gone.
     */
    private void queueItems(final ImmutableList<MusicResult> musicResults) {
        if (musicResults.isEmpty()) {
            return;
        }

        playerHolder.asOptional().forEach(player -> player.getQueue().addSongsToEnd(musicResults));
    }

    /**
     * False when the session is gone; otherwise whatever the controls report for canControlPlayer.
     */
    private boolean isSocialActive() {
        return playerHolder.asOptional().map(
                new Option.Mapper<PartySession, Boolean>() {
                    @Override
                    public Boolean apply(PartySession player) {
                        return player.getControls().canControlPlayer();
                    }
                }
        ).orElse(false);
    }

    /**
     * Package-visible; playResult and addToQueue obtain their loader only through this method.
     */
    MusicResultLoader resolveItem(final MusicResult musicResult) {
        return resolver.create(musicResult);
    }

    /**
     * With no script starting position the state is STOPPED; otherwise the paused flag gives
     * PAUSED, else PLAYING. stop() sets paused but clears the position, so a stopped player reads
     * STOPPED, not PAUSED. No session also gives STOPPED.
     */
    public PlayerState getPlayerState() {
        return getPlaybackObservable().map(
                new Option.Mapper<MetadataContainer, PlayerState>() {
                    @Override
                    public PlayerState apply(MetadataContainer playback) {
                        if (playback.getScriptStartingPosition() == null) {
                            return PlayerState.STOPPED;
                        } else if (playback.isPaused()) {
                            return PlayerState.PAUSED;
                        } else {
                            return PlayerState.PLAYING;
                        }
                    }
                }
        ).orElse(PlayerState.STOPPED);
    }

    public boolean isUserPaused() {
        return userPaused;
    }

    /**
     * Unlike getPlayerState, this is false without a session, so a missing session is not reported
     * as stopped.
     */
    public boolean isStopped() {
        return playerHolder.asOptional().orNull() != null && getPlayerState() == PlayerState.STOPPED;
    }

    public SkipPair skipToNext() {
        return skipToNextItem(false);
    }

    /**
     * Returns null without a session. The skip flag picks the coordinator call: skipToSong when
     * true, playbackSongChanged when false. When no next item is found, nothing starts and the
     * pair is (current, null).
     */
    public SkipPair skipToNextItem(boolean skip) {
        PartySession player = playerHolder.get();
        if (player == null) {
            return null;
        }

        userPaused = false;

        com.dralanor.scratch.logging.Logger.info("ZalreTorPlayerController", "Going to next song");

        // Read before startItem, so the analytics report describes the song being left.
        final PlayingQueueSongStatus status = player.getCurrentParty().getCurrentSong();

        QueueItem currentItem = player.getQueue().getCurrentSong();
        QueueItem nextItem = null;

        if (currentItem != null) {
            nextItem = player.getQueue().getNext(currentItem);

            // wrap around to the first item when repeating
            if (nextItem == null && player.getMetadata().isRepeatAll()) {
                nextItem = player.getQueue().getFirstUnfinished();
            }
        }

        if (nextItem != null) {
            // Arguments are evaluated before startItem runs, so analytics records the state from
            // before the skip.
            AnalyticsReporter.getInstance().reportSocialPlayerNext(getPlayerState(), status);
            SkipPair skipPair = startItem(nextItem);
            if (skip) {
                player.getPartyCoordinator().skipToSong(nextItem.getSong());
            } else {
                player.getPartyCoordinator().playbackSongChanged(nextItem.getSong());
            }
            return skipPair;
        }

        return new SkipPair(currentItem);
    }

    public void pause() {
        pausePlayer(false);
    }

    /**
     * The flag is only ever set here, never cleared, so pausePlayer(false) keeps an earlier user
     * pause. A user pause proceeds even when isPlaying is false.
     */
    public void pausePlayer(boolean userPaused) {
        PartySession player = playerHolder.get();
        if (player == null) {
            return;
        }

        if (userPaused) {
            this.userPaused = userPaused;
        }

        if (isPlaying() || userPaused) {
            com.dralanor.scratch.logging.Logger.info("ZalreTorPlayerController", "Pausing player");

            final PlayingQueueSongStatus status = player.getCurrentParty().getCurrentSong();
            AnalyticsReporter.getInstance().reportSocialPlayerPause(getPlayerState(), userPaused, status);

            player.getMetadata().setPaused(true);

            // The start position is moved back so the song keeps its offset: start = now -
            // getElapsed(). For example, with the clock at 50000 and 12000 from getElapsed(),
            // the stored start is 38000. This is skipped when there is no status or song, or when
            // progress has reached 1.
            if (status != null && status.getSong() != null && status.getProgress() < 1) {
                long pausedAt = getCurrentTime() - status.getElapsed();

                final MetadataContainer.ScriptPosition scriptPosition = new MetadataContainer.ScriptPosition(status.getSong().key(), pausedAt);
                player.getMetadata().setScriptStartingPosition(scriptPosition);
            }

            player.getPartyCoordinator().playerPaused();
        }
    }

    /**
     * In PAUSED it moves the start forward by the pause length, reports analytics and clears the
     * paused flag. In STOPPED it starts the first unfinished item, but only if items are pending.
     * In PLAYING nothing happens and userPaused is kept.
     */
    public void resume() {
        PartySession player = playerHolder.get();
        if (player == null) {
            return;
        }

        if (getPlayerState() == PlayerState.PAUSED) {
            userPaused = false;
            com.dralanor.scratch.logging.Logger.info("ZalreTorPlayerController", "Resuming player");

            final MetadataContainer.ScriptPosition scriptPosition = player.getMetadata().getScriptStartingPosition();

            if (scriptPosition != null) {
                // shift the start position by the time spent paused
                final long pausedPosition = player.getMetadata().getPausedPosition();
                // Example: a stored start of 38000, a paused position of 50000 and a resume at
                // 56000 give 6000 paused and a new start of 44000, so the clock minus the start is
                // 12000 again.
                long pausedTime = getCurrentTime() - pausedPosition;

                final MetadataContainer.ScriptPosition pausedScriptPosition = new MetadataContainer.ScriptPosition(scriptPosition.name, scriptPosition.position + pausedTime);

                player.getMetadata().setScriptStartingPosition(pausedScriptPosition);
            }

            // Read while the paused flag is still set, so analytics records PAUSED as the state
            // before resuming.
            final PlayingQueueSongStatus status = player.getCurrentParty().getCurrentSong();
            AnalyticsReporter.getInstance().reportSocialPlayerPlay(getPlayerState(), status);

            player.getMetadata().setPaused(false);
            player.getPartyCoordinator().playerResumed();
        } else if (getPlayerState() == PlayerState.STOPPED) {
            if (player.getQueue().getPendingItemCount() > 0) {
                userPaused = false;
                com.dralanor.scratch.logging.Logger.info("ZalreTorPlayerController", "Playing first song");
                QueueItem firstItem = player.getQueue().getFirstUnfinished();
                if (firstItem != null) {
                    startItem(firstItem);
                    // STOPPED is passed directly because startItem has already changed the derived
                    // state.
                    AnalyticsReporter.getInstance().reportSocialPlayerPlay(PlayerState.STOPPED, new PlayingQueueSongStatus(firstItem));
                }
            }
        }
    }

    /**
     * Unlike addToQueue, this does not check isSocialActive itself; the playSingle branch does,
     * through playResult. It returns true once a session exists and canPlaySong passes, whichever
     * branch runs.
     */
    public boolean playNext(MusicResult musicResult) {
        PartySession player = playerHolder.asOptional().orNull();
        if (player == null) {
            return false;
        }

        if (!canPlaySong(musicResult)) {
            return false;
        }

        if (player.getQueue().getPendingItemCount() == 0) {
            playSingle(musicResult);
        } else {
            com.dralanor.scratch.logging.Logger.verbose("ZalreTorPlayerController", "Moving 1 item to play next");
            player.getPartyCoordinator().queueUpNext(musicResult);
            player.getQueue().addSongToQueue(musicResult);
        }

        return true;
    }

    public void playSingle(final MusicResult musicResult) {
        playWithPlaylist(musicResult, ImmutableList.<MusicResult>empty());
    }

    /**
     * Needs a session, control and canPlaySong, then returns true whichever branch runs. With
     * nothing pending the result plays at once. Otherwise the loader decides between adding one
     * song now and appending a loaded list later.
     */
    public boolean addToQueue(final MusicResult musicResult) {
        final PartySession player = playerHolder.asOptional().orNull();
        if (player == null || !isSocialActive()) {
            return false;
        }

        if (!canPlaySong(musicResult)) {
            return false;
        }

        if (player.getQueue().getPendingItemCount() == 0) {
            playSingle(musicResult);
        } else {
            final MusicResultLoader musicResultLoader = this.resolveItem(musicResult);

            if (musicResultLoader.isEmpty()) {
                com.dralanor.scratch.logging.Logger.verbose("ZalreTorPlayerController", "Adding to queue 1 item");
                player.getPartyCoordinator().queueSong(musicResult);
                player.getQueue().addSong(musicResult);
            } else {
                final boolean hasFetchUrl = musicResultLoader.hasFetchUrl();

                app.music.loader.Cancellable cancellable = musicResultLoader.getResults().addSuccessListener(new Future.SuccessListener<List<MusicResult>>() {
                    @Override
                    public void onSuccess(List<MusicResult> musicResults) {
                        if (hasFetchUrl) {
                            com.dralanor.scratch.logging.Logger.verbose("ZalreTorPlayerController", "Adding to queue fetched items");
                        } else {
                            com.dralanor.scratch.logging.Logger.verbose("ZalreTorPlayerController", "Adding to queue loaded items");
                        }

                        // Empty results add nothing. Unlike the single-song branch, no coordinator
                        // call announces this append.
                        if (com.dralanor.scratch.core.CollectionUtils.isNotEmpty(musicResults)) {
                            player.getQueue().addSongsToEnd(musicResults);
                        }
                    }
                });

                subscriptions.add(cancellable);
            }
        }

        return true;
    }

    /**
     * index must be a valid position in the list. A search result, or the last entry, plays alone;
     * otherwise the entries after index become candidates. Example: with 5 results, index 2 queues
     * indices 3 and 4 behind it, while index 4 gives 4 + 1 >= 5 and plays alone.
     */
    public void playFromIndex(ImmutableList<MusicResult> musicResults, int index) {
        MusicResult musicResult = musicResults.get(index);

        if (musicResult.fromSearch() || (index + 1 >= musicResults.size())) {
            playSingle(musicResult);
        } else {
            playWithPlaylist(musicResult, musicResults.subList(index + 1, musicResults.size()));
        }
    }

    public void playItem(QueueItem queueItem) {
        playNow(queueItem);
    }

    /**
     * Returns null when there is no session, otherwise (current, new current). The current song
     * restarts when getElapsed() is at least 3000 or there is no previous item. With nothing
     * current, nothing starts and the pair is (null, null).
     */
    public SkipPair previous() {
        PartySession player = playerHolder.get();
        if (player == null) {
            return null;
        }

        userPaused = false;
        com.dralanor.scratch.logging.Logger.info("ZalreTorPlayerController", "Going to previous song");

        // Read before startItem, so both the 3000 check and the analytics report refer to the song
        // being left.
        final PlayingQueueSongStatus status = player.getCurrentParty().getCurrentSong();

        QueueItem currentItem = player.getQueue().getCurrentSong();
        QueueItem newCurrentItem = null;

        if (currentItem != null) {
            newCurrentItem = player.getQueue().getPrevious(currentItem);
            // past 3 seconds (or at the first item) the current song restarts instead
            if ((status != null && status.getElapsed() >= 3000) || newCurrentItem == null) {
                newCurrentItem = currentItem;
            }
        }

        if (newCurrentItem != null) {
            AnalyticsReporter.getInstance().reportSocialPlayerPrevious(getPlayerState(), status);
            startItem(newCurrentItem);
            player.getPartyCoordinator().playerPrevious();
        }

        return new SkipPair(currentItem, newCurrentItem);
    }

    /**
     * The coordinator hears skipToSong before either branch. With a current song, the result goes
     * through addToQueue, which plays it at once only if no items are pending. With no current
     * song it is played.
     */
    public void playOrQueue(MusicResult musicResult) {
        PartySession player = playerHolder.asOptional().orNull();
        if (player != null && isSocialActive()) {
            player.getPartyCoordinator().skipToSong(musicResult);
            if (hasCurrentItem()) {
                addToQueue(musicResult);
            } else {
                playSingle(musicResult);
            }
        }
    }

    /**
     * Shuffle affects only results whose loader yields a list. A result already in the queue, or
     * one with an empty loader, plays as it would unshuffled.
     */
    public void playShuffled(MusicResult musicResult) {
        PartySession player = playerHolder.asOptional().orNull();
        if (player != null && isSocialActive()) {
            player.getPartyCoordinator().skipToSong(musicResult);
            playResult(musicResult, ImmutableList.<MusicResult>empty(), true);
        }
    }

    @Override
    public void cancel() {
        subscriptions.cancel();
    }

    /**
     * The delay comes from the item's service; startItemAt stores the current time plus that delay
     * as the start.
     */
    public SkipPair startItem(final QueueItem item) {
        return startItemAt(item, getSkipDelay(item));
    }

    /**
     * Returns null without a session. If item is null or its key is no longer in the queue, only
     * userPaused changes and the pair is (previous, previous). Otherwise the item becomes current,
     * the start is set to now plus skipDelay, and a paused player is unpaused, so getPlayerState
     * then reports PLAYING.
     */
    public SkipPair startItemAt(final QueueItem item, long skipDelay) {
        PartySession player = playerHolder.get();
        if (player == null) {
            return null;
        }

        // Read before any change so analytics receives the state the player was in.
        final PlayerState previousPlayerState = getPlayerState();

        userPaused = false;

        player.getCurrentParty().getCurrentSong();

        final QueueItem previousItem = player.getQueue().getCurrentSong();

        if (item != null && player.getQueue().getItem(item.key()) != null) {
            com.dralanor.scratch.logging.Logger.info("ZalreTorPlayerController", "Skipping social queue to item " + item);
            player.getQueue().setCurrentSong(item);
            // Example: with the clock at 100000 and a Deezer item, the start becomes 102000, which
            // is 2000 after the current time.
            final long pausedTime = getCurrentTime() + skipDelay;

            final MetadataContainer.ScriptPosition scriptPosition = new MetadataContainer.ScriptPosition(item.key(), pausedTime);
            player.getMetadata().setScriptStartingPosition(scriptPosition);

            if (player.getMetadata().isPaused()) {
                player.getMetadata().setPaused(false);
            }

            final PlayingQueueSongStatus newStatus = new PlayingQueueSongStatus(item);
            AnalyticsReporter.getInstance().reportSocialPlayerStarting(previousPlayerState, newStatus);

            return new SkipPair(previousItem, item);
        }
        return new SkipPair(previousItem, previousItem);
    }

    private long getCurrentTime() {
        return clock.currentTime();
    }

    /**
     * isPaused is checked first. When neither check holds, for instance while userPaused is set,
     * nothing happens.
     */
    public void togglePlayback() {
        if (isPaused()) {
            resume();
        } else if (isPlaying()) {
            pause();
        }
    }

    /**
     * Clearing the starting position is what makes getPlayerState report STOPPED; setting the
     * paused flag afterwards does not change that. Queue items stay, so resume can later start the
     * first unfinished one.
     */
    public void stop() {
        PartySession player = playerHolder.get();
        if (player == null) {
            return;
        }

        userPaused = false;
        com.dralanor.scratch.logging.Logger.info("ZalreTorPlayerController", "Stopping player");

        player.getMetadata().clearScriptStartingPosition();
        player.getQueue().clearCurrentSong();
        player.getMetadata().setPaused(true);
    }

    /**
     * False without control or a current song. The next item's service must be allowed. At the end
     * of the queue with repeat-all, the first unfinished item is checked instead, matching how
     * skipToNextItem wraps.
     */
    public boolean canSkipForward() {
        final PartySession player = playerHolder.asOptional().orNull();

        if (player != null && player.getControls().canControlPlayer()) {
            player.getCurrentParty().getCurrentSong();

            QueueItem currentItem = player.getQueue().getCurrentSong();
            if (currentItem == null) {
                return false;
            }

            QueueItem nextItem = player.getQueue().getNext(currentItem);
            QueueItem nextUnfinishedItem = player.getQueue().getFirstUnfinished();

            final boolean hasRepeat = player.getMetadata().isRepeatAll();

            if (nextItem != null) {
                return availabilityPolicy.availabilityForService(nextItem.getSong().musicServiceType()).isAllowed();
            } else if (hasRepeat && nextUnfinishedItem != null) {
                return availabilityPolicy.availabilityForService(nextUnfinishedItem.getSong().musicServiceType()).isAllowed();
            }
        }

        return false;
    }

    /**
     * Only the current song's service is checked; there is no check that a previous item exists.
     */
    public boolean canSkipBack() {
        final PartySession player = playerHolder.get();

        if (player != null && isSocialActive()) {
            player.getCurrentParty().getCurrentSong();

            QueueItem currentItem = player.getQueue().getCurrentSong();
            if (currentItem == null) {
                return false;
            }

            return availabilityPolicy.availabilityForService(currentItem.getSong().musicServiceType()).isAllowed();
        }

        return false;
    }

    public boolean isSocialAllowed() {
        final PartySession player = playerHolder.get();

        return player != null && player.getControls().canControlPlayer();
    }

    /**
     * Needs a session whose controls allow control and a PLAYING state. The answer then comes from
     * the availability policy applied to the current party's current song.
     */
    public boolean isPlaying() {
        final PartySession player = playerHolder.get();

        if (player == null || !player.getControls().canControlPlayer()) {
            return false;
        }
        PlayerState state = getPlayerState();

        if (state == PlayerState.PLAYING) {
            return Option.some(player.getCurrentParty())
                    .map(SyncStore::getCurrentSong)
                    .map(PlayingQueueSongStatus::getSong)
                    .map(QueueItem::getSong)
                    .filterNot(availabilityPolicy::isPlayable)
                    .map(availabilityPolicy::availabilityForSongAny)
                    .map(AvailabilityResult::isAllowed)
                    .orElse(false);
        } else {
            return false;
        }
    }

    /**
     * Can be true only in PAUSED or STOPPED while userPaused is clear. The answer comes from the
     * availability policy applied to the queue's first unfinished item, which resume starts from
     * STOPPED.
     */
    public boolean isPaused() {
        final PartySession player = playerHolder.get();

        if (player == null || !player.getControls().canControlPlayer()) {
            return false;
        }

        PlayerState state = getPlayerState();
        if ((state == PlayerState.PAUSED || state == PlayerState.STOPPED) && !userPaused) {
            return Option.some(player.getQueue())
                    .map(SocialPartQueue::getFirstUnfinished)
                    .map(QueueItem::getSong)
                    .filterNot(availabilityPolicy::isPlayable)
                    .map(availabilityPolicy::availabilityForSongAny)
                    .map(AvailabilityResult::isAllowed)
                    .orElse(false);
        } else {
            return false;
        }
    }

    /**
     * Queue items before and after a navigation call. Either may be null, and equal items mean the
     * current song was kept or restarted.
     */
    public static class SkipPair {
        private final QueueItem previousItem;
        private final QueueItem nextItem;

        public SkipPair(QueueItem previousItem, QueueItem nextItem) {
            this.previousItem = previousItem;
            this.nextItem = nextItem;
        }

        /**
         * Used when nothing new started; the second item is null.
         */
        public SkipPair(QueueItem queueItem) {
            this(queueItem, null);
        }
    }

    /**
     * Marks the queued item of the result as removed (updateItem stamps its removed time). False
     * when there is no session, no right to remove music, or no such item.
     */
    public boolean removeSong(MusicResult musicResult) {
        PartySession player = playerHolder.get();
        if (player == null || !player.getControls().canRemoveMusic()) {
            return false;
        }
        Option<QueueItem> queueItem = findQueueItem(player.getQueue(), musicResult);
        if (!queueItem.isPresent()) {
            return false;
        }
        player.getQueue().updateItem(queueItem.get());
        return true;
    }

    /**
     * Stops the player and marks every queued item as removed.
     */
    public void clearQueue() {
        PartySession player = playerHolder.get();
        if (player == null) {
            return;
        }
        // stop runs first, so the current song and start position are cleared before the items are
        // marked.
        stop();
        player.getQueue().updateItems(player.getQueue().getSnapshot());
    }
}
