/*
 * Static setters that each write one package-private PlayerNotification field; living in the same
 * package is what lets them assign those fields directly.
 */
package com.misalia.android.ui.view;

import androidx.core.app.NotificationManagerCompat;

import com.misalia.android.party.PlayerService;

/**
 * Helper class that injects all the fields required by {@link PlayerNotification}.
 */
public final class PlayerNotificationInjector {

    public static void setPlayerManager(PlayerNotification instance, PlayerService value) {
        instance.playerManager = value;
    }

    public static void setNotificationManager(PlayerNotification instance, NotificationManagerCompat value) {
        instance.notificationManager = value;
    }

    public static void setImageLoader(PlayerNotification instance, ImageLoader value) {
        instance.imageLoader = value;
    }
}
