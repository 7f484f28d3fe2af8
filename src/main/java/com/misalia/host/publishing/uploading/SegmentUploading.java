/*
 * Declares two calls: one records an uploaded song segment, the other requests a song's segments.
 */
package com.misalia.host.publishing.uploading;

import com.misalia.host.publishing.UploadedSongSegment;
import com.misalia.shared.model.Song;

public interface SegmentUploading {
    void addUploadedSegment(UploadedSongSegment uploadedSegment);

    void requestSongSegments(Song song);
}
