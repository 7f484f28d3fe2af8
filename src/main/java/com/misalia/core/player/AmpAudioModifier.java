/*
 * Changes audio in place, given as left/right float arrays or one short array, and offers a mute
 * toggle.
 */
package com.misalia.core.player;

/**
 * Modifies an audio buffer
 */
public interface AmpAudioModifier {
    void modifyAudio(float[] left, float[] right, int layoutSizeInSamples, int ampSequence);

    void modifyAudio(short[] samples, int layoutSizeInSamples, int ampSequence);

    void mute(boolean mute);
}
