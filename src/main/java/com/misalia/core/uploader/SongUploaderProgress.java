/*
 * Outcome of one segment upload as reported by SongUploader: the segment's index, whether
 * uploading has ended, the song, and whether it failed.
 */
package com.misalia.core.uploader;

import com.misalia.shared.model.Song;

public class SongUploaderProgress {

    private final boolean hasError;
    private int segmentIndex;
    private boolean ended;
    private Song song;

    public SongUploaderProgress(int segmentIndex, boolean ended, Song song, boolean hasError) {
        this.segmentIndex = segmentIndex;
        this.ended = ended;
        this.song = song;
        this.hasError = hasError;
    }

    public Song song() {
        return song;
    }

    public int index() {
        return segmentIndex;
    }

    /**
     * True for the last segment and for any failed one.
     */
    public boolean ended() {
        return ended;
    }

    public boolean hasError() {
        return hasError;
    }
}
