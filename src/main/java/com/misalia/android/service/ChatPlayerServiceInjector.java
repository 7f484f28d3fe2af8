/*
 * Static setters that write straight into a ChatPlayerService's package-visible injected fields.
 * This lets dependency injection or tests supply the profile provider, player session and
 * notification manager without a constructor.
 */
package com.misalia.android.service;

import androidx.core.app.NotificationManagerCompat;

import com.misalia.android.account.ParseUserProvider;
import com.misalia.android.party.PlayerService;

public final class ChatPlayerServiceInjector {

    public static void setSearchProvider(ChatPlayerService instance, ParseUserProvider searchProvider) {
        instance.searchProvider = searchProvider;
    }

    public static void setSession(ChatPlayerService instance, PlayerService session) {
        instance.session = session;
    }

    public static void setNotificationManager(ChatPlayerService instance, NotificationManagerCompat notificationManager) {
        instance.notificationManager = notificationManager;
    }
}
