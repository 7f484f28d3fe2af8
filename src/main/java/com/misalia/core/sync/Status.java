package com.misalia.core.sync;

import com.misalia.shared.model.SyncInfo;

/**
 * The sync session the host answered with: the id of the device this one syncs to (sponsor), this
 * device's own id (client), and whether the session started or waits in the host's queue.
 */
public class Status {

    private final int sponsorId;
    private final int clientId;
    private final SyncInfo.State state;

    public Status(SyncInfo syncInfo) {
        this.sponsorId = syncInfo.sponsorId();
        this.clientId = syncInfo.clientId();
        this.state = syncInfo.state();
    }

    public int sponsorId() {
        return sponsorId;
    }

    public int clientId() {
        return clientId;
    }

    public boolean isStarted() {
        return state == SyncInfo.State.STARTED;
    }

    @Override
    public String toString() {
        return "Status{sponsorId=" + sponsorId + ", clientId=" + clientId + ", state=" + state + '}';
    }
}
