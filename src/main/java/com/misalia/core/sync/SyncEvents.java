package com.misalia.core.sync;

import com.dralanor.scratch.core.event.SCRATCHObservable;

/**
 * What a party client learns from syncing with the devices around it.
 */
public interface SyncEvents {

    SCRATCHObservable<Long> onTempoOffset();

    SCRATCHObservable<Boolean> onDeviceSync();
}
