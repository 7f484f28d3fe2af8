/*
 * Sets the localDevice of an NsdPartyPublisher from outside its class.
 */
package com.misalia.android.discovery;

import app.platform.PreferencesStore;

public final class NsdPublisherAccessor {
    public static void setPublisherLocalDevice(NsdPartyPublisher partyPublisher, PreferencesStore localDevice) {
        partyPublisher.localDevice = localDevice;
    }
}
