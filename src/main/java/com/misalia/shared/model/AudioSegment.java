/*
 * Read-only view of an audio segment: its id, frame count and AAC frame start offset.
 */
package com.misalia.shared.model;

public interface AudioSegment {
    int aacFrameStartOffset();

    int frameCount();

    String id();
}
