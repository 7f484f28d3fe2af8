/*
 * Maps the second "|"-separated field of a player status string to a player state with a display
 * name; the leading field is ignored.
 */
package com.misalia.ampplayer;

public enum PlayerStatus {
    INITIALIZING("Initializing"),
    BUFFERING("Buffering"),
    PLAYING("Playing"),
    PAUSED("Paused"),
    FAILED("Failed"),
    STOPPED("Stopped");

    private String name;
    PlayerStatus(String name) {
        this.name = name;
    }

    /**
     * Comparison is exact and case-sensitive; for example "p|paused" gives PAUSED, while
     * "p|Paused" or anything unlisted falls back to STOPPED.
     */
    static PlayerStatus fromNativeStatus(String playerStatus) {
        String[] splitStatus = playerStatus.split("\\|");
        if ("buffering".equals(splitStatus[1])) {
            return BUFFERING;
        }
        if ("playing".equals(splitStatus[1])) {
            return PLAYING;
        }
        if ("paused".equals(splitStatus[1])) {
            return PAUSED;
        }
        if ("initializing".equals(splitStatus[1])) {
            return INITIALIZING;
        }
        if ("failed".equals(splitStatus[1])) {
            return FAILED;
        }
        return STOPPED;
    }

    public String getName() {
        return this.name;
    }
}
