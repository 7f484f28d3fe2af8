/*
 * Turns a "|"-separated status string into a stream state plus, while streaming, a client count.
 * fromNativeStatus is the only parser, and the constructors are package-private, so outside code
 * only reads the results.
 */
package com.misalia.ampplayer;

public class AmpStreamStatus {
    private int nbClients;
    private Status status;

    /**
     * nbClients stays 0 here, so getNbClients reports 0 for every state except STREAMING.
     */
    AmpStreamStatus(Status status) {
        this.status = status;
    }

    AmpStreamStatus(Status status, int nbClients) {
        this.status = status;
        this.nbClients = nbClients;
    }

    /**
     * Expects at least two fields split on "|" and ignores the first; for example "x|streaming|3"
     * yields STREAMING with 3 clients, while any unmatched second field falls back to STOPPED.
     */
    static AmpStreamStatus fromNativeStatus(String playerStatus) {
        String[] splitStatus = playerStatus.split("\\|");
        if ("listening".equals(splitStatus[1])) {
            return new AmpStreamStatus(Status.LISTENING);
        }
        if ("streaming".equals(splitStatus[1])) {
            int nbClients = Integer.parseInt(splitStatus[2]);
            return new AmpStreamStatus(Status.STREAMING, nbClients);
        }
        if ("failed".equals(splitStatus[1])) {
            return new AmpStreamStatus(Status.FAILED);
        }
        return new AmpStreamStatus(Status.STOPPED);
    }

    public int getNbClients() {
        return this.nbClients;
    }

    public Status getStatus() {
        return this.status;
    }

    public String toString() {
        if (this.status == Status.STREAMING) {
            return "Streaming(" +  this.nbClients + ")";
        } else {
            return this.status.getName();
        }
    }

    public enum Status {
        LISTENING("Listening"),
        STREAMING("Streaming"),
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
