/*
 * Accepts an ampSequence threshold, whose effect implementers decide.
 */
package com.misalia.core.player;

public interface AmpSequenceUnmuteAt {
    void unmuteAt(int ampSequence);
}
