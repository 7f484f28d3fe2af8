package com.misalia.core.sync.mlearn;

import com.misalia.core.player.AmpAudioModifier;

/**
 * The machine-learning strategy only listens, so its modifier leaves the audio as it is.
 */
public class MLearnAudioModifier implements AmpAudioModifier {

    @Override
    public void modifyAudio(float[] left, float[] right, int layoutSizeInSamples, int ampSequence) {
    }

    @Override
    public void modifyAudio(short[] samples, int layoutSizeInSamples, int ampSequence) {
    }

    @Override
    public void mute(boolean mute) {
    }
}
