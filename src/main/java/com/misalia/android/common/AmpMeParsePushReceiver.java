/*
 * Handles push notifications delivered through Parse: incoming pushes are filtered before the base
 * receiver shows them, opens are reported to analytics, and the payload's badge count is stored in
 * a private preferences file and applied to the launcher icon. The stored count also serves as a
 * follower count that callers can read, reset or watch through a FollowerCountListener registered
 * on the same preferences file. Both the receive path and the open path first check that the push
 * target resolves to an activity. Failed resolutions and failed receives are logged as Firebase
 * Analytics events, and the injected PlayerService decides whether a party-start push is
 * suppressed.
 */
package com.misalia.android.common;

import android.app.NotificationChannel;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;

import com.misalia.android.AmpApplication;
import com.misalia.android.common.helpers.NotificationChannels;
import com.misalia.android.party.PartyRole2;
import com.misalia.android.party.PlayerService;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.dralanor.scratch.logging.Logger;
import com.parse.ParsePushBroadcastReceiver;

import org.json.JSONObject;
import me.leolin.shortcutbadger.ShortcutBadger;

import app.analytics.AnalyticsReporter;
import app.async.Option;
import app.music.loader.TextUtils;

public class AmpMeParsePushReceiver extends ParsePushBroadcastReceiver {

    /**
     * Wraps the callback in a listener bound to the follower-count key and registers it.
     * SharedPreferences keeps only a weak reference to registered listeners, so the caller must
     * hold the returned listener to keep it firing and must pass it to
     * unregisterFollowerCountListener to remove it.
     */
    public static FollowerCountListener registerFollowerCountListener(Context context, FollowerCountCallback callback) {
        SharedPreferences preferences = context.getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE);
        FollowerCountListener listener = new FollowerCountListener(SHARED_PREFS_FOLLOWER_COUNT_KEY) {
            @Override
            public void onCountChanged(int count) {
                callback.updateFollowerCount(count);
            }
        };
        preferences.registerOnSharedPreferenceChangeListener(listener);
        return listener;
    }

    public static void unregisterFollowerCountListener(Context context, FollowerCountListener listener) {
        SharedPreferences preferences = context.getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE);
        preferences.unregisterOnSharedPreferenceChangeListener(listener);
    }

    /**
     * apply() updates the in-memory value at once and writes to disk in the background, so
     * getFollowerCount sees 0 immediately.
     */
    public static void resetFollowerCount(Context context) {
        context
                .getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE)
                .edit()
                .putInt(SHARED_PREFS_FOLLOWER_COUNT_KEY, 0)
                .apply();
    }

    /**
     * Returns 0 when no count has been stored yet.
     */
    public static int getFollowerCount(Context context) {
        return context
                .getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE)
                .getInt(SHARED_PREFS_FOLLOWER_COUNT_KEY, 0);
    }

    public static final String TAG = "AmpMeParsePushReceiver";

    /* Shared preferences */
    private static final String SHARED_PREFS_FOLLOWER_COUNT_KEY = "amp_push.follower.count";
    private static final String SHARED_PREFS_NAME = "amp_push";
    /* End of shared preferences */

    PlayerService partyManager;

    /**
     * Injection runs in the constructor, so partyManager is set before any callback, and
     * isPartyStartPush depends on it.
     */
    public AmpMeParsePushReceiver() {
        AmpApplication.getAppComponent().inject(this);
    }

    @Override
    protected void onPushOpen(Context context, Intent intent) {
        // When the target does not resolve, the base class is never asked to open it and no open
        // is reported.
        if (canOpenPushTarget(context, intent)) {
            super.onPushOpen(context, intent);
            getNotificationId(intent).ifPresent(notificationId -> {
                // Null or empty ids are skipped, so only pushes carrying a notification_id are
                // reported.
                if (!TextUtils.isNullOrEmpty(notificationId)) {
                    AnalyticsReporter.getInstance().reportPushOpen(notificationId);
                }
            });
        }
    }

    @Override
    protected void onPushReceive(Context context, Intent intent) {
        // The base class, which builds and shows the notification, runs only for pushes that are
        // not suppressed party starts and whose target resolves; the badge update below runs in
        // every case that does not throw.
        if (!isPartyStartPush(intent) && canOpenPushTarget(context, intent)) {
            try {
                super.onPushReceive(context, intent);
            } catch (NullPointerException ex) {
                Logger.error(TAG, "Unable to process the push", ex);
                String jsonStr = getPushPayload(intent).map(JSONObject::toString).orNull();
                if (jsonStr == null) {
                    Bundle logBundle = new Bundle();
                    logBundle.putString("json", "null");
                    FirebaseAnalytics.getInstance(AmpApplication.getContext()).logEvent("Push_Notif_Receive_Fail", logBundle);
                } else {
                    Bundle logBundle = new Bundle();
                    logBundle.putString("json", jsonStr);
                    FirebaseAnalytics.getInstance(AmpApplication.getContext()).logEvent("Push_Notif_Receive_Fail", logBundle);
                }
                return;
            }
        }
        // A payload without a badge field gives 0, which resets both the stored follower count and
        // the launcher badge. Example: badge 3 stores 3, which notifies the registered
        // FollowerCountListeners with 3, and puts 3 on the icon.
        int badgeCount = getBadgeCount(intent);
        context
                .getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE)
                .edit()
                .putInt(SHARED_PREFS_FOLLOWER_COUNT_KEY, badgeCount)
                .apply();
        ShortcutBadger.applyCount(context, badgeCount);
    }

    @Override
    protected NotificationChannel getNotificationChannel(Context context, Intent intent) {
        // Every push uses the same channel from NotificationChannels, whatever its payload.
        return NotificationChannels.createPushChannel(context);
    }


    /**
     * True only for a partyStarted push while the player's role is not NONE, so a user already in
     * a party gets no notification for it. Any other type, or a push with no type, returns false.
     */
    private boolean isPartyStartPush(Intent intent) {
        Option<String> type = getPushType(intent);
        if (type.isEmpty()) {
            return false;
        }

        switch (type.get()) {
            case "partyStarted":
                return partyManager.getRole() != PartyRole2.NONE;
            default:
                return false;
        }
    }

    /**
     * A uri field in the payload is tested as an ACTION_VIEW intent; without one, the activity
     * class the base receiver would open is tested instead. The result is whether the package
     * manager finds a matching activity, and on failure the uri or the class name is logged.
     */
    private boolean canOpenPushTarget(Context context, Intent intent) {
        String pushUri = getPushPayload(intent)
                .map(payload -> payload.optString("uri", null))
                .orNull();
        java.lang.Class<?> resolvedClass = getActivity(context, intent);
        boolean resolved;
        if (pushUri != null) {
            resolved = new Intent(Intent.ACTION_VIEW, Uri.parse(pushUri)).resolveActivity(context.getPackageManager()) != null;
        } else {
            resolved = new Intent(context, resolvedClass).resolveActivity(context.getPackageManager()) != null;
        }
        if (!resolved) {
            Bundle logBundle = new Bundle();
            if (pushUri != null) {
                logBundle.putString("URI", pushUri);
            } else {
                logBundle.putString("URI", resolvedClass.getName());
            }
            FirebaseAnalytics.getInstance(AmpApplication.getContext()).logEvent("Push_Notif_Resolution_Fail", logBundle);
        }
        return resolved;
    }


    /**
     * optInt falls back to 0 when the badge is missing or not numeric.
     */
    private int getBadgeCount(Intent intent) {
        return getPushPayload(intent)
                .map(payload -> payload.optInt("badge", 0))
                .orElse(0);
    }

    private Option<String> getPushType(Intent intent) {
        return getPushPayload(intent)
                .map(payload -> payload.optString("type", null));
    }

    private Option<String> getNotificationId(Intent intent) {
        return getPushPayload(intent)
                .map(payload -> payload.optString("notification_id", null));
    }

    /**
     * Every payload accessor goes through here, so each call reads the push data from the intent
     * again.
     */
    private Option<JSONObject> getPushPayload(Intent intent) {
        return Option.some(getPushData(intent));
    }

    /**
     * Filters preference changes down to one key and passes the stored int to onCountChanged;
     * changes to other keys in the same file are ignored.
     */
    public abstract static class FollowerCountListener implements SharedPreferences.OnSharedPreferenceChangeListener {

        private String preferenceKey;

        FollowerCountListener(String key) {
            preferenceKey = key;
        }

        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            if (key.equals(preferenceKey)) {
                onCountChanged(sharedPreferences.getInt(preferenceKey, 0));
            }
        }

        abstract void onCountChanged(int count);
    }

    public interface FollowerCountCallback {
        void updateFollowerCount(int count);
    }

}
