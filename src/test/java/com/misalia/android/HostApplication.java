package com.misalia.android;

import android.provider.Settings;

/**
 * The app as a device starts it: a device has an ANDROID_ID before the app runs, which Robolectric
 * leaves empty, so this sets one (-Ddevice.id=... gives another device) and then starts
 * AmpApplication. robolectric.properties names it for every test and for AppHost.
 */
public class HostApplication extends AmpApplication {

    @Override
    public void onCreate() {
        Settings.Secure.putString(getContentResolver(), Settings.Secure.ANDROID_ID,
                System.getProperty("device.id", "5e1f3a9c0b7d2486"));
        super.onCreate();
    }
}
