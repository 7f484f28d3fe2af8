package com.misalia.host.publishing;

import com.misalia.shared.model.AudioSegment;
import com.misalia.shared.model.Song;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Holds information about a song segments and cover
 */
public class SongFilesInfo {

    private static String TAG = "SongFilesInfo";

    public enum SongFileType { SEGMENT, COVER };

    private final Song song;

    private final List<AudioSegment> segments = new ArrayList<>();

    private DownloadStatus status = DownloadStatus.PENDING;
    private DownloadStatus coverStatus = DownloadStatus.PENDING;
    private SongFilesListener listener = null;

    /**
     * Millisecond timestamps. requestTime stays 0 until status becomes REQUESTED, so any wait
     * logged before that is measured from the epoch.
     */
    private long requestTime = 0;
    private long firstSegmentTime = 0;
    private long downloadedTime = 0;

    enum DownloadStatus {
        PENDING,
        REQUESTED,
        DOWNLOADED,
    }

    SongFilesInfo(Song song) {
        this.song = song;
    }

    /**
     * @return the song for the files.
     */
    public Song getSong() {
        return song;
    }

    /**
     * @return the status of the audio segments.
     */
    public DownloadStatus getStatus() {
        return status;
    }

    /**
     * Sets the status of the audio segments.
     *
     * @param status The status
     */
    public void setStatus(DownloadStatus status) {
        this.status = status;

        // PENDING records no time.
        switch (this.status) {
            case REQUESTED:
                requestTime = System.currentTimeMillis();
                break;

            case DOWNLOADED:
                downloadedTime = System.currentTimeMillis();
                long diff = (downloadedTime - requestTime);
                com.dralanor.scratch.core.logging.SCRATCHLogger.i(TAG, "Downloaded completely after " + diff + " ms song " + song);
                break;
        }
    }

    /**
     * @return the status of the cover.
     */
    public DownloadStatus getCoverStatus() {
        return coverStatus;
    }

    /**
     * Sets the status of the cover.
     *
     * @param status The status
     */
    public void setCoverStatus(DownloadStatus status) {
        this.coverStatus = status;
    }

    /**
     * Sets a listener.
     *
     * @param listener The listener
     */
    public void setListener(SongFilesListener listener) {
        this.listener = listener;
    }

    /**
     * @return the list of contiguous segments. Start at zero and go up in arithmetic increments of
     * 1. If a segment is out of order or missing, segments after that will be ignored. This means
     * that if all segments are available, this will always return all segments.
     */
    synchronized List<AudioSegment> getSegments() {
        // Returns a new list on each call, holding only the contiguous prefix starting at index 0.
        return getContiguousSegments(segments);
    }

    /**
     * Counts every stored segment, including ones past a gap that getSegments would drop.
     */
    synchronized boolean hasSegments() {
        return segments.size() > 0;
    }

    /**
     * Adds and sorts a new segment.
     *
     * @param segment The segment
     */
    synchronized void addSegment(AudioSegment segment) {
        // A repeated index is ignored and the first segment is kept. Indexes match as exact
        // strings, so "01" and "1" would both be stored.
        AudioSegment otherSegment = findSegment(segment.id());
        if (otherSegment != null) {
            com.dralanor.scratch.core.logging.SCRATCHLogger.i(TAG, "Already had segment " + segment.id() + " for song " + song);
            return;
        }

        if (segments.isEmpty()) {
            firstSegmentTime = System.currentTimeMillis();
            long diff = (firstSegmentTime - requestTime);
            com.dralanor.scratch.core.logging.SCRATCHLogger.i(TAG, "Adding first audio segment after waiting for " + diff + " ms for song " + song);
        } else {
            com.dralanor.scratch.core.logging.SCRATCHLogger.i(TAG, "Adding audio segment for song " + song);
        }

        // Sorting after each add keeps the list in numeric order, which getContiguousSegments
        // relies on.
        segments.add(segment);
        sortSegments(segments);
    }

    /**
     * Linear scan that returns null when no segment has that index.
     */
    AudioSegment findSegment(String index) {
        AudioSegment result = null;
        for (AudioSegment segment: segments) {
            if (segment.id().equals(index)) {
                result = segment;
                break;
            }
        }
        return result;
    }

    /**
     * Removes all the segments.
     */
    synchronized void clearSegments() {
        // Timestamps are kept, so the next added segment is logged again as the first, measured
        // from the original request.
        this.segments.clear();
    }

    /**
     * Stops at the first position whose index string differs from the position. Indexes 0, 1, 3
     * give 0 and 1, while indexes 1, 2 give an empty list.
     */
    private static List<AudioSegment> getContiguousSegments(List<AudioSegment> segments) {
        List<AudioSegment> result = new ArrayList<>();

        for (int i = 0; i < segments.size(); i++) {
            final AudioSegment segment = segments.get(i);
            if (segment.id().equals(String.valueOf(i))) {
                result.add(segment);
            } else {
                break;
            }
        }

        return result;
    }

    private static void sortSegments(List<AudioSegment> segments) {
        Collections.sort(segments, new Comparator<AudioSegment>() {
            @Override
            public int compare(AudioSegment left, AudioSegment right) {
                // Indexes must be decimal integer strings. Otherwise Integer.valueOf can throw
                // NumberFormatException after the segment was already added to the list.
                Integer leftIndex = Integer.valueOf(left.id());
                Integer rightIndex = Integer.valueOf(right.id());
                return leftIndex - rightIndex;
            }
        });
    }

}
