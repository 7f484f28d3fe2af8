/*
 * Callbacks for pausing, resuming and skipping player transitions.
 */
package com.misalia.core.playerUI;

public interface PlayerUIStateTransitioning {
    void notifyIsPausing();
    void notifyIsResuming();
    void notifyIsSkipping();
}
