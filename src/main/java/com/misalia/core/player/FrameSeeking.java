package com.misalia.core.player;

/**
 * FrameSeeker implements this and forwards each correction to a list of these.
 */
public interface FrameSeeking {

    /**
     * Seeks the given number of frames forward, or backward when the number is negative
     * @param frameCount number of frames to seek
     */
    void seekFrames(int frameCount);
}
