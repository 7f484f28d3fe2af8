/*
 * Supplies the device headers sent with requests by building a fresh map on each call. Every value
 * comes from the injected DeviceHeaderProvider, through small private pass-through getters, each
 * under one of the header name constants. The platform is sent as the enum constant name, unlike
 * ConfigurationMonitor, which matches rules on Platform.getParam. Music service access tokens are
 * fetched per service type, one header each for SoundCloud and YouTube.
 */
package com.misalia.shared.httpheader;

import com.misalia.shared.model.music.MusicService;
import com.dralanor.scratch.core.credential.SCRATCHSyncHeaderProvider;

import java.util.HashMap;
import java.util.Map;

public class AmpHttpHeaderProvider extends SCRATCHSyncHeaderProvider {

    public static final String X_DEVICE_UUID = "x-deviceuuid";
    public static final String X_DEVICE_PLATFORM = "x-device-platform";
    public static final String X_DEVICE_TYPE = "x-device-type";
    public static final String X_DEVICE_OS_VERSION = "x-device-os-version";
    public static final String X_DEVICE_LANGUAGE = "x-device-language";
    public static final String X_DEVICE_APP_VERSION = "x-device-app-version";
    public static final String X_DEVICE_COUNTRY = "x-device-country";
    public static final String X_DEVICE_SOUNDCLOUD_ACCESS_TOKEN = "x-soundcloud-access-token";
    public static final String X_DEVICE_YOUTUBE_ACCESS_TOKEN = "x-youtube-access-token";

    private final DeviceHeaderProvider deviceHeaderProvider;

    public AmpHttpHeaderProvider(DeviceHeaderProvider deviceHeaderProvider) {
        this.deviceHeaderProvider = deviceHeaderProvider;
    }

    /**
     * A new map is returned each time, so callers may change it without affecting later calls.
     */
    @Override
    public Map<String, String> getAuthenticationHeaders() {
        final Map<String, String> headers = new HashMap<>();

        headers.put(X_DEVICE_UUID, getDeviceUUID());
        // The provider must return a non-null Platform here, because name() is called on it.
        headers.put(X_DEVICE_PLATFORM, getDevicePlatform().name());
        headers.put(X_DEVICE_TYPE, getDeviceType());
        headers.put(X_DEVICE_OS_VERSION, getDeviceOsVersion());
        headers.put(X_DEVICE_LANGUAGE, getDeviceLanguage());
        headers.put(X_DEVICE_APP_VERSION, getDeviceAppVersion());
        headers.put(X_DEVICE_COUNTRY, getDeviceCountry());
        // HashMap accepts null values, so a service with no token still yields an entry, mapped to
        // null.
        headers.put(X_DEVICE_SOUNDCLOUD_ACCESS_TOKEN, getMusicServiceAccessToken(MusicService.Type.SOUNDCLOUD));
        headers.put(X_DEVICE_YOUTUBE_ACCESS_TOKEN, getMusicServiceAccessToken(MusicService.Type.YOUTUBE));

        return headers;
    }

    private String getDeviceUUID() {
        return deviceHeaderProvider.getDeviceUUID();
    }

    private Platform getDevicePlatform() {
        return deviceHeaderProvider.getDevicePlatform();
    }

    private String getDeviceType() {
        return deviceHeaderProvider.getDeviceType();
    }

    private String getDeviceOsVersion() {
        return deviceHeaderProvider.getDeviceOsVersion();
    }

    private String getDeviceLanguage() {
        return deviceHeaderProvider.getDeviceLanguage();
    }

    private String getDeviceAppVersion() {
        return deviceHeaderProvider.getDeviceAppVersion();
    }

    private String getDeviceCountry() {
        return deviceHeaderProvider.getDeviceCountry();
    }

    private String getMusicServiceAccessToken(MusicService.Type type) {
        return deviceHeaderProvider.getMusicServiceAccessToken(type);
    }
}
