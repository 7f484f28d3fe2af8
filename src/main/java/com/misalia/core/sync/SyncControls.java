package com.misalia.core.sync;

/**
 * Starts and stops syncing this device with the party; partyCode names the party on its host.
 */
public interface SyncControls {

    void startSync(String partyCode);

    void stopSync(String partyCode);

    void startSponsoring(int deviceLatencyMs);

    void stopSponsoring();
}
