/*
 * Drives file fetching for the song queue. Each queue change replaces a working copy of the list,
 * drops the entries ahead of the song already being fetched, and asks every provider that supports
 * the head song for its files. After each request, the next song is fetched DOWNLOAD_BUFFER_MS
 * before the current song's duration ends, using a timer. For songs shorter than that buffer, the
 * next fetch happens at once.
 */
package com.misalia.host.publishing;

import com.misalia.shared.model.Queue;
import com.misalia.shared.model.Song;
import com.dralanor.scratch.core.event.SCRATCHCancelable;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.dralanor.scratch.core.timer.SCRATCHTimer;
import com.dralanor.scratch.core.timer.SCRATCHTimerCallback;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SongFileManager implements SCRATCHCancelable {
    public static final int DOWNLOAD_BUFFER_MS = 60000;
    private final List<FilesProvider> providers;
    private final SCRATCHTimer.Factory timerFactory;
    private SCRATCHTimer timer;

    private SCRATCHSubscriptionManager subscriptionManager = new SCRATCHSubscriptionManager();
    /**
     * A working copy consumed from the front: each song leaves it as soon as it is requested.
     */
    List<Song> songsInQueue;
    private Song currentSongBeingDownloaded;

    public SongFileManager(List<FilesProvider> providers, Queue queue, SCRATCHTimer.Factory timerFactory) {
        this.providers = providers;
        this.timerFactory = timerFactory;

        subscriptionManager.add(queue.onSongQueueChanged().subscribe(new SCRATCHObservable.Callback<List<Song>>() {
            @Override
            public void onEvent(SCRATCHObservable.Token token, List<Song> songs) {
                songsInQueue = new ArrayList<>(songs);
                advanceQueueToCurrentSong();
                downloadNextSong();
            }
        }));

        subscriptionManager.add(queue.onSongRemoved().subscribe(new SCRATCHObservable.Callback<Song>() {
            @Override
            public void onEvent(SCRATCHObservable.Token token, Song song) {
                downloadNextSong();
            }
        }));
    }

    /**
     * Cancelling the pending timer first means a queue event replaces the scheduled fetch rather
     * than adding a second one.
     */
    final void downloadNextSong() {
        if (timer != null) {
            timer.cancel();
        }

        if (songsInQueue.size() > 0) {
            Song nextSong = songsInQueue.get(0);
            requestSong(nextSong);
        } else {
            currentSongBeingDownloaded = null;
        }
    }

    final void advanceQueueToCurrentSong() {
        advanceQueueToSong(currentSongBeingDownloaded);
    }

    private void advanceQueueToSong(Song song) {
        // Removes the songs ahead of the one being fetched but leaves that song at the head, so
        // requestSong recognises it and does not ask the providers again. If the song is no longer
        // queued, the list is left unchanged.
        if (song != null && songsInQueue.contains(song)) {
            for (Iterator<Song> iterator = songsInQueue.iterator(); iterator.hasNext(); ) {
                Song s = iterator.next();
                if (s.equals(song)) {
                    break;
                }
                iterator.remove();
            }
        }
    }

    private void requestSong(Song song) {
        // Providers are asked only when the song differs from the one already being fetched. Any
        // number of them may support it, including none.
        if (currentSongBeingDownloaded == null || !currentSongBeingDownloaded.equals(song)) {
            currentSongBeingDownloaded = song;

            for (FilesProvider provider : providers) {
                if (provider.isSongSupported(currentSongBeingDownloaded)) {
                    provider.requestSongFiles(currentSongBeingDownloaded);
                }
            }
        }

        songsInQueue.remove(song);

        if (songsInQueue.size() > 0) {
            // Durations are in the same unit as DOWNLOAD_BUFFER_MS. A 240000 song waits 180000
            // before the next fetch. A 45000 song clamps to 0, so the next song is requested at
            // once by recursing through downloadNextSong. After a queue change, the delay is
            // recomputed from the full duration.
            int nextFetch = getNextSongFetch(song);
            queueNextSong(nextFetch);
        }
    }

    // Delay before fetching the next song: DOWNLOAD_BUFFER_MS before the current one ends.
    private int getNextSongFetch(Song song) {
        return Math.max(song.duration() - DOWNLOAD_BUFFER_MS, 0);
    }

    private void queueNextSong(int nextFetch) {
        if (nextFetch > 0) {
            timer = timerFactory.createNew();
            // Tracked by the subscription manager so that cancel() also stops the timer.
            subscriptionManager.add(timer);

            timer.schedule(new SCRATCHTimerCallback() {
                @Override
                public void onTimeCompletion() {
                    downloadNextSong();
                }
            }, nextFetch);
        } else {
            downloadNextSong();
        }
    }

    @Override
    public void cancel() {
        // Cancels scheduled timers and the queue subscriptions made in the constructor.
        subscriptionManager.cancel();
    }

    /**
     * Source of a song's files. SongFileManager calls requestSongFiles only on providers whose
     * isSongSupported returns true.
     */
    public interface FilesProvider extends SCRATCHCancelable {
        boolean isSongSupported(Song song);

        void requestSongFiles(Song song);

        void cancelSongFilesRequest(Song song);
    }
}
