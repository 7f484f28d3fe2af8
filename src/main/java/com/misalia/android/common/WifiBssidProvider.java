/*
 * Supplies the BSSID of the current Wi-Fi connection as an Identifiable identifier, returning null
 * when there is no WifiManager or no connection info.
 */
package com.misalia.android.common;

import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import app.party.discovery.Identifiable;

public class WifiBssidProvider implements Identifiable {

    private final WifiManager wifiManager;

    public WifiBssidProvider(WifiManager wifiManager) {
        this.wifiManager = wifiManager;
    }

    @Override
    public String getIdentifier() {
        if (wifiManager == null) {
            return null;
        }
        WifiInfo connectionInfo = wifiManager.getConnectionInfo();
        if (connectionInfo == null) {
            return null;
        }
        // Read again on every call rather than cached, so it follows the current access point.
        return connectionInfo.getBSSID();
    }

}
