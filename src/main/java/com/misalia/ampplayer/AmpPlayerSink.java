/*
 * Forwards samples and format changes to the AmpPlayer singleton, which rejects calls from any
 * sink other than its current one, such as one left over after stop.
 */
package com.misalia.ampplayer;

/**
 * Sink to push samples to libampplayer
 */
@SuppressWarnings("WeakerAccess")
public class AmpPlayerSink {
    public int push(short[] samples, int nSamples) throws AmpPlayer.PlayerException {
        // Returns the written count from the native push; a negative code becomes a
        // PlayerException.
        return AmpPlayer.getInstance().sinkPush(this, samples, nSamples);
    }

    public void setFormat(int channels, int samplerate) throws AmpPlayer.PlayerException {
        AmpPlayer.getInstance().sinkSetFormat(this, channels, samplerate);
    }
}
