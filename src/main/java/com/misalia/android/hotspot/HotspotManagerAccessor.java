/*
 * Sets the package-private injected WifiManager of a HotspotManager from outside its package.
 */
package com.misalia.android.hotspot;

import android.net.wifi.WifiManager;

public final class HotspotManagerAccessor {

    public static void injectWifiManager(HotspotManager hotspotManager, WifiManager wifiManager){
        // wifiApHelper keeps the WifiManager given at construction, so only HotspotManager's own
        // direct calls use this one.
        hotspotManager.wifiManager = wifiManager;
    }

}
