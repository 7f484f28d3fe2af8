/*
 * Sets the two package-private dependency fields of ParseDiscoverer from outside the class; each
 * setter writes one field and neither depends on the other.
 */
package com.misalia.android.discovery.parse;

import com.misalia.android.common.AppSessionState;
import com.misalia.android.location.NetworkConnection;

public final class ParseDiscovererInjector {

    public static void setSessionManager(ParseDiscoverer parseDiscoverer, NetworkConnection sessionManager) {
        parseDiscoverer.sessionManager = sessionManager;
    }

    public static void setPartyManager(ParseDiscoverer parseDiscoverer, AppSessionState partyManager) {
        parseDiscoverer.partyManager = partyManager;
    }
}
