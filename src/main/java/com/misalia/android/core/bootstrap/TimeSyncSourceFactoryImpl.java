/*
 * Implements the time-sync source factory; BLETimeSyncSource returns null whatever PartyInfo it
 * receives, so callers get no source.
 */
package com.misalia.android.core.bootstrap;

import com.misalia.shared.model.PartyInfo;
import com.misalia.shared.timesync.TimeSyncSource;
import com.misalia.shared.timesync.TimeSyncSourceFactory;

public class TimeSyncSourceFactoryImpl implements TimeSyncSourceFactory {

    @Override
    public TimeSyncSource BLETimeSyncSource(PartyInfo partyInfo) {
        return null;
    }

}
