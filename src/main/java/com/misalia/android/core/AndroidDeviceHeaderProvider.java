/*
 * Supplies the device values that DeviceHeaderProvider asks for from Android build info, the
 * default locale and time zone, and secure settings. The device id is read once at construction
 * and cached. Locale and time zone are read again on each call, so a settings change shows in the
 * next header. Access tokens come from the injected PersistentStorage.
 */
package com.misalia.android.core;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.misalia.android.AmpApplication;
import com.misalia.android.common.PersistentStorage;
import com.misalia.shared.httpheader.DeviceHeaderProvider;
import com.misalia.shared.httpheader.Platform;
import com.misalia.shared.model.music.MusicService$Type;

import java.util.Locale;
import java.util.TimeZone;

import javax.inject.Inject;

public class AndroidDeviceHeaderProvider implements DeviceHeaderProvider {

    private String deviceUUID;
    private final Context context;
    
    @Inject PersistentStorage persistentStorage;
    
    public AndroidDeviceHeaderProvider(Context ctx) {
        // Injection runs first, so persistentStorage is set before any token lookup.
        AmpApplication.component().inject(this);
        context = ctx;
        deviceUUID = getDeviceUUIDComponent();
    }
    
    @Override
    public String getDeviceUUID() {
        return deviceUUID;
    }

    @Override
    public Platform getDevicePlatform() {
        return Platform.ANDROID;
    }

    @Override
    public String getDeviceType() {
        return Build.MODEL;
    }

    @Override
    public String getDeviceOsVersion() {
        return Build.VERSION.RELEASE;
    }

    @Override
    public String getDeviceLanguage() {
        return Locale.getDefault().getLanguage().toLowerCase();
    }

    @Override
    public String getDeviceAppVersion() {
        return "3.3.3";
    }

    @Override
    public String getDeviceCountry() {
        return Locale.getDefault().getCountry();
    }

    @Override
    public String getMusicServiceAccessToken(MusicService$Type musicServiceType) {
        // Yields null when no user is stored for the given service type, and otherwise that user's
        // token.
        return persistentStorage.getMusicServiceUser(musicServiceType) == null ? null : persistentStorage.getMusicServiceUser(musicServiceType).token();
    }

    @Override
    public String getTimeZone() {
        // Gives the long English name of the zone's standard time, such as "Central European
        // Standard Time", even while daylight time applies.
        return TimeZone.getDefault().getDisplayName(Locale.ENGLISH);
    }

    private String getDeviceUUIDComponent() {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
