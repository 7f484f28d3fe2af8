/*
 * Passes each call to its modifiers in the order they were added, so each modifier works in place
 * on arrays its predecessors have already changed. mute goes to all of them, and an empty pipeline
 * leaves the audio unchanged.
 */
package com.misalia.core.player;

import java.util.ArrayList;
import java.util.List;

/**
 * Pipelines AudioModifiers
 */
public class AmpAudioModifierPipeline implements AmpAudioModifier {

    private List<AmpAudioModifier> modifiers = new ArrayList<>();

    public void addModifier(AmpAudioModifier modifier) {
        modifiers.add(modifier);
    }

    @Override
    public void mute(boolean mute) {
        for (AmpAudioModifier modifier : modifiers) {
            modifier.mute(mute);
        }
    }

    @Override
    public void modifyAudio(float[] left, float[] right, int layoutSizeInSamples, int layoutAmpSequence) {
        for (AmpAudioModifier modifier : modifiers) {
            modifier.modifyAudio(left, right, layoutSizeInSamples, layoutAmpSequence);
        }
    }

    @Override
    public void modifyAudio(short[] samples, int layoutSizeInSamples, int layoutAmpSequence) {
        for (AmpAudioModifier modifier : modifiers) {
            modifier.modifyAudio(samples, layoutSizeInSamples, layoutAmpSequence);
        }
    }
}
