/*
 * Holds an ordered song queue and, for each song, the audio segments received so far. Changes are
 * published through three observables: songs added, one song removed, and the whole queue changed.
 * Segments are stored sorted by numeric id and read back only as the gap-free run starting at id
 * 0, so a song counts as having segments once segment 0 arrives. Removing a song, one at a time or
 * by truncation, also drops its segments. Most mutators are synchronized on the queue, and songs()
 * and the queue-changed event hand out copies of the list.
 */
package com.misalia.shared.model;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Queue extends Entity {
    /**
     * Index 0 is the front, which truncateBeforeSong removes from.
     */
    List<Song> songs;
    /**
     * Keyed by Song object, so lookups use Song's equals and hashCode, while indexOfSongInQueue
     * compares ids instead.
     */
    Map<Song, List<AudioSegment>> songAudioSegments;

    private SCRATCHObservableImpl<List<Song>> onSongsAdded = new SCRATCHObservableImpl<List<Song>>(true);
    private SCRATCHObservableImpl<Song> onSongRemoved = new SCRATCHObservableImpl<Song>(true);
    private SCRATCHObservableImpl<List<Song>> onSongQueueChanged = new SCRATCHObservableImpl<List<Song>>(true);

    public Queue() {
        super();
        songs = new ArrayList<>();
        songAudioSegments = new HashMap<>();
    }

    public List<Song> songs() {
        // A copy, so callers cannot change the queue through it.
        return new ArrayList<>(songs);
    }

    public synchronized void reset() {
        songs.clear();
        notifySongQueueChanged();
    }

    public int songCount () {
        return songs.size();
    }

    public boolean isEmpty() {
        return songCount() == 0;
    }

    public void addSong(Song song) {
        // Wraps the song so both events fire once, the added event with a one-element list.
        List<Song> songs = new ArrayList<Song>();
        songs.add(song);
        addSongs(songs);
    }

    public synchronized void addSongs(List<Song> songs) {
        this.songs.addAll(songs);
        // Added listeners get the caller's list of new songs; the changed event follows with a
        // copy of the whole queue.
        onSongsAdded.notifyEvent(songs);
        notifySongQueueChanged();
    }

    public SCRATCHObservable<List<Song>> onSongsAdded() {
        return onSongsAdded;
    }

    public SCRATCHObservable<Song> onSongRemoved() {
        return onSongRemoved;
    }

    public SCRATCHObservable<List<Song>> onSongQueueChanged() {
        return onSongQueueChanged;
    }

    public synchronized List<AudioSegment> audioSegments(Song song) {
        List<AudioSegment> audioSegments = songAudioSegments.get(song);
        // Returns a fresh list: null when the song has no entry, empty when segment 0 has not
        // arrived yet.
        return (audioSegments == null) ? null : getSequentializedAudioSegments(audioSegments);
    }

    // Keeps only the leading run of segments whose ids are 0, 1, 2, ... without gaps
    private List<AudioSegment> getSequentializedAudioSegments(List<AudioSegment> audioSegments) {
        List<AudioSegment> sequentializedAudioSegments = new ArrayList<>();

        for (int i = 0; i < audioSegments.size(); i++) {
            AudioSegment audioSegment = audioSegments.get(i);
            // Example: sorted ids 0, 1, 3 stop at index 2 and return [0, 1]; ids 1, 2 return an
            // empty list; duplicate ids 0, 0, 1 return only the first 0.
            if (audioSegment.id().equals(String.valueOf(i))) {
                sequentializedAudioSegments.add(audioSegment);
            } else {
                break;
            }
        }

        return sequentializedAudioSegments;
    }

    public synchronized void addAudioSegment(Song song, AudioSegment audioSegment) {
        List<AudioSegment> audioSegments = songAudioSegments.get(song);
        if (audioSegments == null) {
            audioSegments = new ArrayList<>();
        }

        // Duplicate ids are kept, and sorting after each insert keeps the stored list in id order.
        audioSegments.add(audioSegment);
        sortAudioSegments(audioSegments);
        songAudioSegments.put(song, audioSegments);
    }

    private void sortAudioSegments(List<AudioSegment> list) {
        Collections.sort(list, new Comparator<AudioSegment>()
        {
            @Override
            public int compare(AudioSegment audioSegment1, AudioSegment audioSegment2) {
                // Ids must parse as decimal integers, or Integer.valueOf throws
                // NumberFormatException.
                Integer index1 = Integer.valueOf(audioSegment1.id());
                Integer index2 = Integer.valueOf(audioSegment2.id());
                return index1 - index2;
            }
        });
    }

    public boolean songHasAudioSegments(Song song) {
        List<AudioSegment> audioSegments = audioSegments(song);
        // True only once segment 0 exists, because audioSegments returns just the gap-free prefix.
        return audioSegments != null && audioSegments.size() > 0;
    }

    public synchronized void clearAudioSegments(Song song) {
        songAudioSegments.remove(song);
    }

    public synchronized void truncateBeforeSong(Song song, boolean inclusive) {
        // Matches by id, so a different Song object with the same id is found; a missing or null
        // song leaves the queue untouched and sends no event.
        int songIndexInQueue = indexOfSongInQueue(song);
        if (songIndexInQueue >= 0) {
            // For a song at index 2, inclusive keeps it and removes indices 0–1, and non-inclusive
            // removes 0–2.
            int offset = inclusive ? songIndexInQueue : songIndexInQueue + 1;
            // subList is a view, so clearing it removes those songs from the queue itself; their
            // segments are dropped first while the view is still filled.
            List<Song> songsToDelete = songs.subList(0, offset);
            for (Song deletedSong : songsToDelete) {
                clearAudioSegments(deletedSong);
            }
            // Truncated songs send no per-song removed event, only the single queue-changed event
            // below.
            songsToDelete.clear();
            notifySongQueueChanged();
        }
    }

    public void removeSongs(final List<Song> songsToBeRemoved) {
        // Each removal takes the lock on its own, and one queue-changed event is sent at the end
        // even if no song was found.
        for (Song song : songsToBeRemoved) {
            removeSongWithoutNotifyingQueueChange(song);
        }

        this.notifySongQueueChanged();
    }

    public synchronized void removeSongWithoutNotifyingQueueChange(Song song) {
        // Uses equals and removes only the first occurrence; an absent song sends no event.
        int oldSongIndex = songs.indexOf(song);
        if (oldSongIndex >= 0) {
            clearAudioSegments(song);
            this.songs.remove(oldSongIndex);
            this.onSongRemoved.notifyEvent(song);
        }
    }

    public void notifySongQueueChanged() {
        // A copy, so listeners get a snapshot that later queue changes do not alter.
        this.onSongQueueChanged.notifyEvent(new ArrayList<Song>(songs));
    }

    public Song getSongById(String id) {
        // Returns the first song with a matching id, or null when none matches.
        for (Song song : songs) {
            if (song.id().equals(id)) {
                return song;
            }
        }
        return null;
    }

    public AudioSegment getSongAudioSegmentById(Song song, String segmentId) {
        // Searches only the gap-free prefix, so a segment after a gap in the ids is not found;
        // each call to audioSegments builds a new list.
        if (audioSegments(song) != null) {
            for (AudioSegment audioSegment : audioSegments(song)) {
                if (audioSegment.id().equals(segmentId)) {
                    return audioSegment;
                }
            }
        }

        return null;
    }

    public boolean isSongLast(Song song) {
        int songIndex = songs.indexOf(song);
        // False for a song that is absent and for any queue that is empty.
        return songIndex >= 0 && (songIndex == songs.size() - 1);
    }

    private synchronized int indexOfSongInQueue(Song song) {
        // A null song gives -1 rather than failing.
        if (song != null) {
            for (int i = 0; i < songs.size(); i++) {
                Song s = songs.get(i);
                if (song.id().equals(s.id())) {
                    return i;
                }
            }
        }
        return -1;
    }
}
