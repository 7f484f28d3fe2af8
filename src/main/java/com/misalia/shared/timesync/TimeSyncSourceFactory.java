/*
 * Creates a Bluetooth time-sync source for a party.
 */
package com.misalia.shared.timesync;

import com.misalia.shared.model.PartyInfo;

public interface TimeSyncSourceFactory {
    TimeSyncSource BLETimeSyncSource(PartyInfo party);
}
