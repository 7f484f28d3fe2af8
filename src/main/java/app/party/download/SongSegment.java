/*
 * Describes one downloaded piece of a song: the owning song id, its segment id, whether it is the
 * song's final piece, its data stream and a frame count. SongFilesManager keys records by
 * getSongId and treats isLast as download completion.
 */
package app.party.download;

import com.misalia.shared.model.AudioSegment;
import com.misalia.shared.model.AudioSegmentImpl;

import java.io.InputStream;

public class SongSegment {
    private String songId;
    private String segmentId;
    private boolean last;
    private InputStream stream;
    private int frameCount;
    private AudioSegmentImpl segment;

    public SongSegment(String songId, String segmentId, boolean last, InputStream stream) {
        this.songId = songId;
        this.segmentId = segmentId;
        this.last = last;
        this.stream = stream;
    }

    /**
     * Built lazily and cached on first call. Only the id and the frame count set before that call
     * are copied; a later setFrameCount does not reach the returned segment.
     */
    public AudioSegment toAudioSegment() {
        if (segment == null) {
            segment = new AudioSegmentImpl();
            segment.setId(getSegmentId());
            segment.setFrameCount(getFrameCount());
        }
        return segment;
    }

    public int getFrameCount() {
        return frameCount;
    }

    public String getSegmentId() {
        return segmentId;
    }

    public String getSongId() {
        return songId;
    }

    public InputStream getStream() {
        return stream;
    }

    public boolean isLast() {
        return last;
    }

    public void setLast(boolean last) {
        this.last = last;
    }

    public void setFrameCount(int frameCount) {
        this.frameCount = frameCount;
    }
}
