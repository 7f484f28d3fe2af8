/*
 * Sets the package-private settings field of a BlePartyDiscoverer from outside its class.
 */
package com.misalia.android.discovery;

import com.misalia.android.location.NetworkConnection;

public final class BlePartyDiscovererFieldInjector {
    public static void setSettings(final BlePartyDiscoverer instance, final NetworkConnection settings) {
        instance.settings = settings;
    }
}
