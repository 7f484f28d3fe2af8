/*
 * Parses a "|"-separated sync status string into a state plus either a score or an error text,
 * never both. fromNativeStatus picks the constructor, and the other field is left null.
 */
package com.misalia.ampplayer;

public class TimeStatus {
    private final Status status;
    /**
     * Boxed so it can be null when the state carries no score; getScore then returns null.
     */
    private final Float score;
    private final String error;

    public TimeStatus(Status status) {
        this.status = status;
        this.score = null;
        this.error = null;
    }

    public TimeStatus(Status status, float score) {
        this.status = status;
        this.score = score;
        this.error = null;
    }

    public TimeStatus(Status status, String error) {
        this.status = status;
        this.score = null;
        this.error = error;
    }

    static TimeStatus fromNativeStatus(String playerStatus) {
        String[] splitStatus = playerStatus.split("\\|");
        if ("syncing".equals(splitStatus[1])) {
            return new TimeStatus(Status.SYNCING);
        }
        // The third field is the score, bucketed as below 0.3 poor, below 0.8 fair, else good; for
        // example 0.5 passes the first check, fails the second, and gives SYNCED_FAIR.
        if ("synced".equals(splitStatus[1])) {
            float score = Float.parseFloat(splitStatus[2]);
            if (score < 0.3) {
                return new TimeStatus(Status.SYNCED_POOR, score);
            }
            if (score < 0.8) {
                return new TimeStatus(Status.SYNCED_FAIR, score);
            }
            return new TimeStatus(Status.SYNCED_GOOD, score);
        }
        if("failed".equals(splitStatus[1])) {
            // For failures the third field becomes the error text returned by getError.
            return new TimeStatus(Status.FAILED, splitStatus[2]);
        }
        return new TimeStatus(Status.STOPPED);
    }

    public String getError() {
        return this.error;
    }

    public Float getScore() {
        return this.score;
    }

    public Status getStatus() {
        return this.status;
    }

    public String toString() {
        // Rounds the score to two decimals, as in "Synced good (0.92)".
        return String.format("%s (%.2f)", this.status.getName(), this.score);
    }

    public enum Status {
        SYNCING("Syncing"),
        SYNCED_POOR("Synced poor"),
        SYNCED_FAIR("Synced fair"),
        SYNCED_GOOD("Synced good"),
        FAILED("Failed"),
        STOPPED("Stopped");

        private String name;

        Status(String name) {
            this.name = name;
        }

        public String getName() {
            return this.name;
        }
    }
}
