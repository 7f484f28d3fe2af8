/*
 * Writes two fields of PaywallNotificationHelper directly: injectSession stores an AppSessionState
 * as persistentStorage, and injectHost stores a NotificationManagerCompat as notificationManager.
 */
package com.misalia.android.ui.paywall;

import androidx.core.app.NotificationManagerCompat;

import com.misalia.android.common.AppSessionState;

public final class PaywallFieldInjector {

	public static void injectSession(PaywallNotificationHelper instance, AppSessionState persistentStorage) {
		instance.persistentStorage = persistentStorage;
	}

	public static void injectHost(PaywallNotificationHelper instance, NotificationManagerCompat notificationManager) {
		instance.notificationManager = notificationManager;
	}
}
