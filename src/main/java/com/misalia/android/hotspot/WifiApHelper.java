/*
 * Wraps a WifiManager to create, query and turn off a Wi-Fi access point, looking up each access
 * point method by name through reflection and passing the reflective exceptions up to the caller.
 * createHotspot first switches Wi-Fi and any running access point off, then enables a new WPA2
 * configuration. getApSsid reports an SSID only while the access point is enabled and its
 * configuration names one.
 */
package com.misalia.android.hotspot;

import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import app.music.loader.TextUtils;
import app.async.Option;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class WifiApHelper {

    private final WifiManager wifiManager;

    WifiApHelper(WifiManager wifiManager) {
        this.wifiManager = wifiManager;
    }

    private int getWpa2KeyMgmt() throws IllegalAccessException, NoSuchFieldException {
        Class<WifiConfiguration.KeyMgmt> keyMgmtClass = WifiConfiguration.KeyMgmt.class;
        // Reads the static WPA2_PSK constant by name from WifiConfiguration.KeyMgmt; Field.get
        // ignores its instance argument for a static field.
        Field wpa2KeyMgmtField = keyMgmtClass.getField("WPA2_PSK");
        return (Integer) wpa2KeyMgmtField.get(this);
    }

    // The access point methods of WifiManager are hidden, so they are called by reflection
    private boolean isApEnabled() throws IllegalAccessException,
            NoSuchMethodException, InvocationTargetException {
        Method isWifiApEnabledMethod = wifiManager.getClass().getMethod("isWifiApEnabled");
        return (Boolean) isWifiApEnabledMethod.invoke(wifiManager);
    }

    /**
     * Create the hotspot
     *
     * @param ssid     the SSID to display
     * @param password the pre-shared key
     * @return true if it worked
     */
    boolean createHotspot(String ssid, String password)
            throws IllegalAccessException, NoSuchFieldException,
            NoSuchMethodException, InvocationTargetException {
        // Turn Wi-Fi off
        wifiManager.setWifiEnabled(false);

        // Disable AP
        setApEnabled(new WifiConfiguration(), false);

        WifiConfiguration wifiConfig = new WifiConfiguration();
        wifiConfig.SSID = ssid;
        wifiConfig.preSharedKey = password;

        wifiConfig.allowedKeyManagement.set(getWpa2KeyMgmt());
        // Sets bit 0 of the auth algorithm set, which is WifiConfiguration.AuthAlgorithm.OPEN.
        wifiConfig.allowedAuthAlgorithms.set(0);

        // Returns the boolean from setWifiApEnabled; HotspotManager treats false as refusal and
        // still polls for the SSID on true.
        return setApEnabled(wifiConfig, true);
    }


    Option<String> getApSsid() throws IllegalAccessException, NoSuchMethodException,
            InvocationTargetException {
        if (!isApEnabled()) {
            return Option.none();
        }

        final String ssid = getApConfig().SSID;

        if (TextUtils.isNullOrEmpty(ssid)) {
            return Option.none();
        }

        return Option.some(ssid);
    }

    WifiConfiguration getApConfig() throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Method getWifiApConfigurationMethod = wifiManager.getClass().getMethod("getWifiApConfiguration");
        return (WifiConfiguration) getWifiApConfigurationMethod.invoke(wifiManager);
    }

    Option<Integer> getConnectedNetworkId() {
        WifiInfo info = wifiManager.getConnectionInfo();

        // A network id of -1 means the connection info names no configured network.
        if (info == null || info.getNetworkId() == -1) {
            return Option.none();
        }
        return Option.some(info.getNetworkId());
    }

    boolean setApEnabled(
            WifiConfiguration config,
            boolean enable
    ) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // The lookup uses the exact parameter types, with Boolean.TYPE for the primitive boolean
        // argument.
        Method method = wifiManager.getClass().getMethod(
                "setWifiApEnabled", WifiConfiguration.class, Boolean.TYPE);
        return (Boolean) method.invoke(wifiManager, config, enable);
    }

    void disableAp()
            throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // The configuration is empty because only the disable flag matters when turning the access
        // point off.
        setApEnabled(new WifiConfiguration(), false);
    }
}
