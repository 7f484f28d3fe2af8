/*
 * Maps the second "|"-separated field of a file status string to one of five states, each carrying
 * a display name from getName.
 */
package com.misalia.ampplayer;

public enum FilesStatus {
    STARTING("Starting"),
    DOWNLOADING("Downloading"),
    IDLE("Idle"),
    STOPPED("Stopped"),
    FAILED("Failed");

    private String name;
    FilesStatus (String name) {
        this.name = name;
    }

    /**
     * Matching is exact and case-sensitive, so "a|Idle" or any unlisted word falls back to
     * STOPPED.
     */
    static FilesStatus fromNativeStatus(String fileStatus) {
        String[] splitStatus = fileStatus.split("\\|");
        if ("starting".equals(splitStatus[1])) {
            return STARTING;
        }
        if ("downloading".equals(splitStatus[1])) {
            return DOWNLOADING;
        }
        if ("idle".equals(splitStatus[1])) {
            return IDLE;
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
