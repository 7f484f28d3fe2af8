/*
 * Cancelable sink that takes each uploaded song segment with its upload URL.
 */
package com.misalia.host.publishing;

import com.dralanor.scratch.core.event.SCRATCHCancelable;

public interface SegmentProvider extends SCRATCHCancelable {
    void addUploadedSegment(UploadedSongSegment segment, String segmentUploadUrl);
}
