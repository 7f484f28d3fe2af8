/*
 * Silences whole audio layouts according to their ampSequence. A layout is zeroed while the stored
 * threshold is at or above its sequence, and it passes untouched once its sequence exceeds the
 * threshold. unmuteAt sets the threshold directly, while mute switches it between the largest int,
 * which silences every layout, and 0.
 */
package com.misalia.core.player;

/**
 * Mute and unmutes audio accordingly to an amp sequence unmute point.
 * Sets {@link com.misalia.core.player.AmpAudioModifierMuter#UNMUTED_AMPSEQUENCE} to unmute.
 * Sets {@link com.misalia.core.player.AmpAudioModifierMuter#MUTED_AMPSEQUENCE} to mute.
 */
public class AmpAudioModifierMuter implements AmpAudioModifier, AmpSequenceUnmuteAt {

    static int MUTED_AMPSEQUENCE = Integer.MAX_VALUE;
    static int UNMUTED_AMPSEQUENCE = 0;

    private int ampSequence = MUTED_AMPSEQUENCE;

    @Override
    public void unmuteAt(int ampSequence) {
        this.ampSequence = ampSequence;
    }

    /**
     * With a threshold of 5, layout 5 is zeroed and layout 6 plays.
     */
    private boolean isMuted(int layoutAmpSequence) {
        return ampSequence >= layoutAmpSequence;
    }

    @Override
    public void mute(boolean mute) {
        this.ampSequence = mute ? MUTED_AMPSEQUENCE : UNMUTED_AMPSEQUENCE;
    }

    @Override
    public void modifyAudio(float[] left, float[] right, int layoutSizeInSamples, int layoutAmpSequence) {
        if (!isMuted(layoutAmpSequence)) {
            return;
        }
        for (int i = 0; i < layoutSizeInSamples; i++) {
            left[i] = 0.0f;
            right[i] = 0.0f;
        }
    }

    @Override
    public void modifyAudio(short[] samples, int layoutSizeInSamples, int layoutAmpSequence) {
        if (!isMuted(layoutAmpSequence)) {
            return;
        }
        for (int i = 0; i < layoutSizeInSamples; i++) {
            samples[i] = 0;
        }
    }
}
