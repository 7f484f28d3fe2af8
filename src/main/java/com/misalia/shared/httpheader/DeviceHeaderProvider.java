/*
 * Device and session values that AmpHttpHeaderProvider turns into request headers and
 * ConfigurationMonitor uses to match platform and app version.
 */
package com.misalia.shared.httpheader;

import com.misalia.shared.model.music.MusicService;

public interface DeviceHeaderProvider {
    String getTimeZone();

    String getDeviceUUID();

    Platform getDevicePlatform();

    String getDeviceType();

    String getDeviceOsVersion();

    String getDeviceLanguage();

    String getDeviceAppVersion();

    String getDeviceCountry();

    String getMusicServiceAccessToken(MusicService.Type musicServiceType);
}
