/*
 * Read-only sync record made of two int ids and a state of STARTED or QUEUED.
 */
package com.misalia.shared.model;

public interface SyncInfo {
    int sponsorId();

    int clientId();

    State state();

    public enum State {
        STARTED, QUEUED
    }
}
