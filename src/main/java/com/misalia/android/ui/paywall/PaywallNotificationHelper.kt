/*
 * Posts a reminder notification each time the app comes to the foreground while the stored session
 * state reports no music permission, and then calls startSession on that state. Dependencies come
 * from the app component at construction. The notification opens the launch activity's intent,
 * shows emoji-replaced text in the expanded style, and clears itself when tapped.
 */
package com.misalia.android.ui.paywall

import android.app.Notification
import android.app.PendingIntent
import android.graphics.BitmapFactory
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.misalia.android.AmpApplication
import com.misalia.android.R
import com.misalia.android.bootstrap.AppLifecycleObserver
import com.misalia.android.ui.activity.LaunchActivity
import javax.inject.Inject

class PaywallNotificationHelper : AppLifecycleObserver.Listener {
    @Inject
    internal lateinit var persistentStorage: com.misalia.android.common.AppSessionState

    @Inject
    internal lateinit var notificationManager: NotificationManagerCompat

    init {
        AmpApplication.appComponent.inject(this)
    }

    override fun onForeground() {
        if (!persistentStorage.hasMusicPermission()) {
            // Reusing id 4 replaces any earlier notification from this helper instead of stacking
            // a new one.
            notificationManager.notify(4, buildNotification())
            persistentStorage.startSession()
        }
    }

    override fun onBackground() {
        //Nothing
    }

    private fun buildNotification(): Notification {
        val intent = LaunchActivity.buildYoutubeIntent().intent
        val context = AmpApplication.getContext()
        // FLAG_CANCEL_CURRENT drops any earlier PendingIntent with request code 1 so the current
        // intent is used, and FLAG_IMMUTABLE stops receivers from altering it.
        val contentIntent = PendingIntent.getActivity(context, 1,
            intent, PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        val resources = context.resources
        val emojis = AmpApplication.getEmojiProvider()
        val notifText = emojis.getReplacedString(R.string.music_permission_notification_content)
        val largeIcon = BitmapFactory.decodeResource(resources, R.drawable.ic_science)
        val builder = NotificationCompat
            .Builder(context, "IMPORTANT_COMMUNICATIONS")
            .setAutoCancel(true)
            .setOngoing(false)
            .setSmallIcon(R.drawable.app_icn_notification)
            .setLargeIcon(largeIcon)
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            .setDefaults(Notification.DEFAULT_ALL)
            .setContentIntent(contentIntent)
            .setContentTitle(resources.getString(R.string.paywall_churning_notification_title))
            .setContentText(notifText)
        // BigTextStyle lets the full text show when expanded, since setContentText alone is cut to
        // one line.
        return NotificationCompat.BigTextStyle(builder).bigText(notifText).build()!!
    }
}
