/*
 * Schedules a delayed feature-flag sync, keyed by a map that PartyPaths.toMap builds from a queue
 * item's song. Each update compares the new map with the last one and returns early if they are
 * equal. Otherwise it cancels any pending task and, when the song is not from the music library
 * and the item id names a known participant, schedules FeatureFlags.syncFlags with that
 * participant's profile id. Both public methods are synchronized, so pendingTask and lastHeaders
 * change under one lock.
 */
package app.playback.stream;

import com.misalia.shared.model.music.MusicService;
import com.dralanor.scratch.core.timer.CancellableTask;
import com.dralanor.scratch.core.timer.TimerCallback;

import app.di.Container;
import app.party.script.PartyPaths;
import app.shared.SharedContainerHolder;
import app.social.party.PartySession;
import app.social.party.item.PartyParticipant;
import app.social.party.item.QueueItem;
import app.timesync.settings.FeatureFlags;

import java.util.HashMap;
import java.util.Map;

public class PlaybackUrlUpdater {
  private final FeatureFlags featureFlags;
  private final PartySession partySession;
  private final CancellableTask.TaskScheduler taskFactory;

  private CancellableTask pendingTask;

  private Map<String, Object> lastHeaders = new HashMap<>();

  public PlaybackUrlUpdater(FeatureFlags featureFlags, PartySession partySession,
      CancellableTask.TaskScheduler taskFactory) {
    this.featureFlags = featureFlags;
    this.partySession = partySession;
    this.taskFactory = taskFactory;
  }

  public static PlaybackUrlUpdater create(PartySession partySession) {
    Container container = SharedContainerHolder.sharedContainer();
    return new PlaybackUrlUpdater(
        container.getInstance(FeatureFlags.class),
        partySession,
        container.getInstance(CancellableTask.TaskScheduler.class));
  }

  /**
   * Cancels the task but keeps the reference, so a later update cancels the same task again.
   */
  public synchronized void cancelPending() {
    if (pendingTask != null) {
      pendingTask.cancel();
    }
  }

  public synchronized void updateFromRequest(final QueueItem queueItem) {
    final Map headers = PartyPaths.toMap(queueItem.getSong());

    if (headers.equals(lastHeaders)) {
      return;
    }
    // The map is recorded before the library and participant checks, so repeating the same map is
    // skipped even when no task was scheduled for it.
    lastHeaders = headers;

    if (pendingTask != null) {
      pendingTask.cancel();
    }

    if (queueItem.getSong().musicServiceType() == MusicService.Type.MUSICLIBRARY) {
      return;
    }

    final String mId = queueItem.getId();
    if (mId != null && !mId.isEmpty()) {
      final PartyParticipant p = partySession.getParticipants().getParticipant(mId);
      if (p == null) {
        return;
      }
      pendingTask = taskFactory.createTask();
      pendingTask.schedule(
        new TimerCallback() {
          @Override
          public void onTimeout() {
            featureFlags.syncFlags(headers, p.getProfileId());
          }
        }, 10 * 1000L);
    }
  }
}
