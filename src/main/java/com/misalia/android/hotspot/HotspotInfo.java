package com.misalia.android.hotspot;

/**
 * The name and password of the hotspot that HotspotManager started or found running.
 */
public class HotspotInfo {
    private final String ssid;
    private final String password;

    public HotspotInfo(String ssid, String password) {
        this.ssid = ssid;
        this.password = password;
    }

    public String getSsid() {
        return ssid;
    }

    public String getPassword() {
        return password;
    }
}
