/*
 * Sets the package-private localDevice of an NsdPartyDiscoverer from outside its class.
 */
package com.misalia.android.discovery;

import app.platform.PreferencesStore;

public final class NsdDiscovererAccessor {
    public static void setDiscovererLocalDevice(NsdPartyDiscoverer partyDiscoverer, PreferencesStore localDevice) {
        partyDiscoverer.localDevice = localDevice;
    }
}
