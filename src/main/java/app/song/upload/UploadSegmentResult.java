/*
 * Outcome of one segment upload, holding the song plus finished and failed flags. In SongUploader,
 * a failed result is always also marked as finished.
 */
package app.song.upload;

import com.misalia.shared.model.Song;

public class UploadSegmentResult {
    private Song song;
    private boolean finished;
    private final boolean failed;

    public UploadSegmentResult(final int index, final boolean finished, final Song song, boolean failed) {
        this.finished = finished;
        this.song = song;
        this.failed = failed;
    }

    public boolean isFinished() {
        return finished;
    }

    public boolean isFailed() {
        return failed;
    }
}
