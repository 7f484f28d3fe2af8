/*
 * Exposes a single int ampSequence value through one accessor.
 */
package com.misalia.core.player;

public interface AmpSequenceDatasource {
    int ampSequence();
}
