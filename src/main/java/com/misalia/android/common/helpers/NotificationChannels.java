/*
 * Defines the app's Android notification channels and registers them with the system; channels
 * only exist on API 26 (Oreo) and later. createChannels is the entry point. It creates four
 * channels, each built by createChannel from an id, a localized name, a description and an
 * importance, then adjusts badge and sound and passes the channel to registerChannel. The push
 * channel is built separately by createPushChannel and returned without being registered, so
 * registering it is left to the caller.
 */
package com.misalia.android.common.helpers;

import android.annotation.TargetApi;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.misalia.android.R;
public class NotificationChannels {
    /**
     * These ids identify the channels on the device, so changing one produces a new channel
     * instead of renaming the existing one.
     */
    private static final String PUSH_CHANNEL_ID = "PUSH";
    private static final String CHAT_CHANNEL_ID = "CHAT_MESSAGES";
    private static final String IMPORTANT_COMMUNICATIONS_CHANNEL_ID = "IMPORTANT_COMMUNICATIONS";
    private static final String PLAYER_CONTROLS_COMMUNICATIONS_CHANNEL_ID = "PLAYER_CONTROLS";
    private static final String READ_CONTACTS_CHANNEL_ID = "READ_CONTACTS";

    /**
     * Callers must be on API 26 or later. TargetApi only silences the lint check and adds no
     * runtime guard.
     */
    @TargetApi(Build.VERSION_CODES.O)
    public static NotificationChannel createPushChannel(Context context) {
        return createChannel(context, PUSH_CHANNEL_ID, R.string.externalApp_notification_channel_name,
                R.string.externalApp_notification_channel_description, NotificationManager.IMPORTANCE_HIGH);
    }

    @TargetApi(Build.VERSION_CODES.O)
    private static NotificationChannel createChannel(Context context, String channelId, int nameStringId, int descriptionStringId, int importance) {
        String description = context.getString(descriptionStringId);
        String name = context.getString(nameStringId);
        final NotificationChannel channel = new NotificationChannel(channelId, name, importance);
        channel.setDescription(description);
        return channel;
    }

    @TargetApi(Build.VERSION_CODES.O)
    private static void registerChannel(Context context, NotificationChannel channel) {
        final NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // If the system returns no NotificationManager, registration is silently skipped.
        if (manager != null) {
            manager.createNotificationChannel(channel);
        }
    }

    @TargetApi(Build.VERSION_CODES.O)
    private static void createChatMessagesChannel(Context context) {
        NotificationChannel channel = createChannel(context, CHAT_CHANNEL_ID,
                R.string.notificationChannel_chat_title,
                R.string.notificationChannel_chat_description,
                NotificationManager.IMPORTANCE_HIGH);

        // Passing a null sound and null audio attributes makes the chat channel silent. Like the
        // other channels created here, it also shows no badge.
        channel.setShowBadge(false);
        channel.setSound(null, null);
        registerChannel(context, channel);
    }

    @TargetApi(Build.VERSION_CODES.O)
    private static void createReadContactsChannel(Context context) {
        NotificationChannel channel = createChannel(context, READ_CONTACTS_CHANNEL_ID,
                R.string.notificationChannel_read_contacts_title,
                R.string.notificationChannel_read_contacts_description,
                NotificationManager.IMPORTANCE_HIGH);

        channel.setShowBadge(false);
        registerChannel(context, channel);
    }

    @TargetApi(Build.VERSION_CODES.O)
    private static void createImportantCommunicationsChannel(Context context) {
        NotificationChannel channel = createChannel(context, IMPORTANT_COMMUNICATIONS_CHANNEL_ID,
                R.string.notificationChannel_important_communications_title,
                R.string.notificationChannel_important_communications_description,
                NotificationManager.IMPORTANCE_HIGH);

        channel.setShowBadge(false);
        registerChannel(context, channel);
    }

    @TargetApi(Build.VERSION_CODES.O)
    private static void createPlayerControlsChannel(Context context) {
        NotificationChannel channel = createChannel(context, PLAYER_CONTROLS_COMMUNICATIONS_CHANNEL_ID,
                R.string.notificationChannel_player_controls_title,
                R.string.notificationChannel_player_controls_description,
                NotificationManager.IMPORTANCE_LOW);

        // Low importance makes player controls the only unobtrusive channel here; the other
        // channels use high importance.
        channel.setShowBadge(false);
        registerChannel(context, channel);
    }

    public static void createChannels(Context context) {
        // This guard is needed because the private builders use API 26 classes directly; on older
        // devices nothing is created.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createPlayerControlsChannel(context);
            createChatMessagesChannel(context);
            createImportantCommunicationsChannel(context);
            createReadContactsChannel(context);
        }
    }
}
