package com.misalia.android.audio.route;

/**
 * Audio sink that is given a format and then fed PCM sample buffers.
 */
public interface AudioSink {
    /**
     * Called before push, so the sink knows the sample rate and channel count of the buffers.
     */
    void setFormat(int sampleRate, int channel);

    /**
     * Returns a count. The native adapter returns 0 when the push fails.
     */
    int push(short[] buffer, int size);
}
