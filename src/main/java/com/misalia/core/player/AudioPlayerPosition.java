/*
 * Immutable value that pairs a position in ms with its ampSequence and a long partyTime;
 * AmpAudioPlayer.onPlayerPosition carries it.
 */
package com.misalia.core.player;

public class AudioPlayerPosition {

    private final int ms;
    private final int ampSequence;
    private final long partyTime;

    public AudioPlayerPosition(int ms, int ampSequence, long partyTime) {
        this.ms = ms;
        this.ampSequence = ampSequence;
        this.partyTime = partyTime;
    }

    public int ms() {
        return this.ms;
    }

    public int ampSequence() {
        return this.ampSequence;
    }

    public long partyTime() {
        return this.partyTime;
    }
}
