package com.misalia.shared.timesync;

/**
 * Provides elapsed time in milliseconds.
 */
public interface ElapsedTimeProvider {

    /**
     * @return elapsed time (in milliseconds)
     */
    long elapsedMs();
}
