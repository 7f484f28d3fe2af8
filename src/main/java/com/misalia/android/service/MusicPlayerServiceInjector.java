/*
 * Static setters that write straight into a MusicPlayerService's package-visible injected fields.
 * This lets dependency injection or tests supply the player session, audio focus manager,
 * notification manager and Wi-Fi manager. Each setter overwrites the field as given.
 */
package com.misalia.android.service;

import android.net.wifi.WifiManager;

import androidx.core.app.NotificationManagerCompat;

import com.misalia.android.bootstrap.AudioFocusManager;
import com.misalia.android.party.PlayerService;

public final class MusicPlayerServiceInjector {

    public static void setSession(MusicPlayerService instance, PlayerService session) {
        instance.session = session;
    }

    public static void setLifecycleObserver(MusicPlayerService instance, AudioFocusManager lifecycleObserver) {
        instance.lifecycleObserver = lifecycleObserver;
    }

    public static void setNotificationManager(MusicPlayerService instance, NotificationManagerCompat notificationManager) {
        instance.notificationManager = notificationManager;
    }

    public static void setWifiManager(MusicPlayerService instance, WifiManager wifiManager) {
        instance.wifiManager = wifiManager;
    }
}
