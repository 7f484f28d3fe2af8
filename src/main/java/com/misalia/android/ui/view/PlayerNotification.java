/*
 * Builds and posts the player's media notification and turns its button presses back into remote
 * player commands. createNotificationAsync loads the song's cover through ImageLoader and, whether
 * that load succeeds or fails, builds a notification with the cover or the placeholder, posts it
 * under id 1 and completes the returned future. Buttons are broadcast PendingIntents handled by an
 * inner receiver that register installs and unregister removes. A dismissal broadcast sets a flag
 * that blocks posting until allowNotifications clears it. The component injection at the top of
 * the constructor must fill the injected fields before the constructor reads them.
 */
package com.misalia.android.ui.view;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.misalia.android.AmpApplication;
import com.misalia.android.party.PartyRole2;
import com.misalia.android.party.PlayerService;
import com.misalia.android.ui.activity.PartyPlayerActivity;
import com.misalia.shared.model.Song;
import com.misalia.ui.drawing.DimensionUtils;
import com.jaredrummler.android.device.DeviceName;
import com.dralanor.scratch.listeners.BlockingOperations;
import com.dralanor.scratch.logging.Logger;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;

import app.feedback.LeaveReason;
import app.party.ui.SongProgress;
import app.async.Future;
import app.async.FutureImpl;
import app.cover.CoverUrlCache;
import app.music.loader.TextUtils;

import java.io.IOException;

public class PlayerNotification {
    private static final String LOG_TAG = "PlayerNotification";

    /**
     * Injected fields are package-private so PlayerNotificationInjector can write them.
     */
    PlayerService playerManager;

    NotificationManagerCompat notificationManager;

    ImageLoader imageLoader;

    /**
     * Stays null if the constructor's load failed; a failed cover load then builds with a null
     * large icon.
     */
    private Bitmap placeholderBitmap;
    private final Context context;
    private final CoverUrlCache playerEvents;

    private final PlayerActionReceiver receiver = new PlayerActionReceiver();
    private final PendingIntent contentIntent;
    private final PendingIntent deleteIntent;

    /**
     * Disabled variants carry no PendingIntent, so tapping them sends nothing; each enabled and
     * disabled pair uses its own icon resource.
     */
    private final NotificationCompat.Action closeAction;
    private final NotificationCompat.Action previousAction;
    private final NotificationCompat.Action previousDisabledAction;
    private final NotificationCompat.Action playAction;
    private final NotificationCompat.Action pauseAction;
    private final NotificationCompat.Action nextAction;
    private final NotificationCompat.Action playDisabledAction;
    private final NotificationCompat.Action pauseDisabledAction;
    private final NotificationCompat.Action nextDisabledAction;

    /**
     * Volatile because the receiver writes it and the cover callbacks read it.
     */
    private volatile boolean cancelled = false;

    /**
     * Picasso holds a Target weakly: the latest cover request's target is kept here until it
     * answers, else a collection drops it and its notification is never built.
     */
    private Target coverTarget;

    public PlayerNotification(Context context, CoverUrlCache playerEvents) {
        AmpApplication.getAppComponent()
                .inject(this);

        this.context = context;
        this.playerEvents = playerEvents;

        // A missing placeholder is logged, not thrown, so construction still completes with
        // placeholderBitmap null.
        try {
            this.placeholderBitmap = loadPlaceholderBitmap();
        } catch (IOException e) {
            Logger.error(LOG_TAG, "Could not load place holder notification image", e);
        }

        // All button intents share request code 100 but differ by action, which Android uses to
        // keep them as distinct PendingIntents.
        previousAction = new NotificationCompat.Action(2131165544,
                "Previous",
                PendingIntent.getBroadcast(context,
                        100,
                        new Intent("com.misalia.android.ACTION_PLAYER_PREVIOUS"),
                        PendingIntent.FLAG_IMMUTABLE));

        // Play and Pause both send the PAUSE action, which the receiver treats as a toggle, so
        // both resolve to the same PendingIntent.
        playAction = new NotificationCompat.Action(2131165542,
                "Play",
                PendingIntent.getBroadcast(context,
                        100,
                        new Intent("com.misalia.android.ACTION_PLAYER_PAUSE"),
                        PendingIntent.FLAG_IMMUTABLE));

        pauseAction = new NotificationCompat.Action(2131165540,
                "Pause",
                PendingIntent.getBroadcast(context,
                        100,
                        new Intent("com.misalia.android.ACTION_PLAYER_PAUSE"),
                        PendingIntent.FLAG_IMMUTABLE));

        nextAction = new NotificationCompat.Action(2131165548,
                "Next",
                PendingIntent.getBroadcast(context,
                        100,
                        new Intent("com.misalia.android.ACTION_PLAYER_SKIP"),
                        PendingIntent.FLAG_IMMUTABLE));

        closeAction = new NotificationCompat.Action(2131165530,
                "Close",
                PendingIntent.getBroadcast(context,
                        100,
                        new Intent("com.misalia.android.ACTION_PLAYER_QUIT_PARTY"),
                        PendingIntent.FLAG_IMMUTABLE));

        previousDisabledAction = new NotificationCompat.Action(2131165545,
                "Previous",
                null);

        playDisabledAction = new NotificationCompat.Action(2131165543,
                "Play",
                null);

        pauseDisabledAction = new NotificationCompat.Action(2131165541,
                "Pause",
                null);

        nextDisabledAction = new NotificationCompat.Action(2131165549,
                "Next",
                null);

        // FLAG_CANCEL_CURRENT replaces any matching content intent already pending, so taps carry
        // the intent built here.
        contentIntent = PendingIntent.getActivity(
                context,
                0,
                PartyPlayerActivity.buildPartyIntentBuilder(playerManager.observeCurrentParty())
                        .getIntent(),
                PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // Fires when the user swipes the notification away; the receiver then sets cancelled.
        deleteIntent = PendingIntent.getBroadcast(context,
                0,
                new Intent("com.misalia.android.ACTION_PLAYER_NOTIF_CANCELLED"),
                PendingIntent.FLAG_IMMUTABLE);
    }

    private Notification buildNotification(Song song, Bitmap cover) {
        // May be null, and then the media-style path is used.
        final DeviceName.DeviceInfo deviceInfo = BlockingOperations.getFirst(AmpApplication.getDeviceInfo());
        // Huawei devices on API 21 and 22 get the simple notification without media actions.
        if (deviceInfo != null && TextUtils.equalsIgnoreCaseOrBothNull("HUAWEI", deviceInfo.manufacturer)) {
            final int apiVersion = Build.VERSION.SDK_INT;
            if (apiVersion >= Build.VERSION_CODES.LOLLIPOP && apiVersion < Build.VERSION_CODES.M) {
                return buildSimpleNotification(song, cover);
            }
        }

        // Each button takes its enabled or disabled variant from the remote's capability checks;
        // play shows while paused or stopped, pause otherwise.
        final NotificationCompat.Action previousAct = playerManager.getRemote().canSkipPrevious() ? previousAction : previousDisabledAction;
        final NotificationCompat.Action nextAct = playerManager.getRemote().canSkipNext() ? nextAction : nextDisabledAction;
        final NotificationCompat.Action playPauseAct = playerManager.getRemote().isPaused() || playerManager.getRemote().isStopped() ?
                (playerManager.getRemote().canPlayPause() ? playAction : playDisabledAction) : (playerManager.getRemote().canPlayPause
                        () ? pauseAction : pauseDisabledAction);

        final NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "PLAYER_CONTROLS");
        builder.setVisibility(1);
        builder.setSmallIcon(2131165282);
        builder.addAction(previousAct);
        builder.addAction(playPauseAct);
        builder.addAction(nextAct);
        // 0, 1, and 2 corresponds to the indices for previous, pause or play, and next actions added above.
        final androidx.media.app.NotificationCompat.MediaStyle style = new androidx.media.app.NotificationCompat.MediaStyle();
        style.setShowActionsInCompactView(0, 1, 2);
        builder.setStyle(style);
        builder.setContentTitle(song.title());
        builder.setContentText(song.artistName());
        builder.setLargeIcon(cover);
        builder.setContentIntent(contentIntent);
        // Neither auto-cancelled nor ongoing: a tap leaves it in place and a swipe removes it,
        // which fires deleteIntent.
        builder.setAutoCancel(false);
        builder.setDeleteIntent(deleteIntent);
        builder.setOngoing(false);

        // Close goes in at index 3, after the three compact-view indices, so guests see it only in
        // the expanded view.
        if (playerManager.getRole() == PartyRole2.GUEST) {
            builder.addAction(closeAction);
        }

        return builder.build();
    }

    /**
     * Same text, icon and tap target as the media version but no actions and no delete intent, so
     * dismissing it never sets cancelled.
     */
    private Notification buildSimpleNotification(Song song, Bitmap cover) {
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "PLAYER_CONTROLS");
        builder.setVisibility(1);
        builder.setSmallIcon(2131165282);
        builder.setContentTitle(song.title());
        builder.setContentText(song.artistName());
        builder.setLargeIcon(cover);
        builder.setContentIntent(contentIntent);
        builder.setAutoCancel(false);
        builder.setOngoing(false);
        return builder.build();
    }

    private Bitmap loadPlaceholderBitmap() throws IOException {
        // get loads synchronously, and Picasso rejects it on the main thread, so the constructor
        // must run off that thread.
        final int size = DimensionUtils.dpToPx(context.getResources(), 48.0f);
        final RequestCreator creator = imageLoader.loadResource(2131165287);
        creator.resize(size, size);
        return creator.get();
    }

    private void postNotification(Notification notification) {
        // Once dismissed, nothing is posted until allowNotifications, though the built
        // notification still reaches the future.
        if (!cancelled) {
            notificationManager.notify(1, notification);
        }
    }

    public void cancel() {
        // Leaves the cancelled flag unchanged, so later posts still go out.
        notificationManager.cancel(1);
    }

    public void register() {
        IntentFilter filter = new IntentFilter();
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addAction("com.misalia.android.ACTION_PLAYER_PAUSE");
        filter.addAction("com.misalia.android.ACTION_PLAYER_PREVIOUS");
        filter.addAction("com.misalia.android.ACTION_PLAYER_SKIP");
        filter.addAction("com.misalia.android.ACTION_PLAYER_QUIT_PARTY");
        filter.addAction("com.misalia.android.ACTION_PLAYER_NOTIF_CANCELLED");

        // From API 33 the receiver is registered as not exported, so only broadcasts from this app
        // reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }

    public synchronized void allowNotifications() {
        this.cancelled = false;
    }

    public Future<Notification> createNotificationAsync(SongProgress currentlyPlaying) {
        final FutureImpl<Notification> future = new FutureImpl<>();

        // A null progress and a progress without a song both fail the future the same way.
        final Song songToShow = currentlyPlaying == null ? null : currentlyPlaying.getSong();

        if (songToShow == null) {
            future.fail(new Exception("No music playing"));
            return future;
        }

        final int size = DimensionUtils.dpToPx(context.getResources(), 48.0f);
        final RequestCreator creator = imageLoader.loadUrl(playerEvents.getCoverUrl(songToShow));
        creator.resize(size, size);
        creator.centerCrop();

        creator.into(coverTarget = new Target() {

            @Override
            public void onBitmapLoaded(final Bitmap bitmap, final Picasso.LoadedFrom from) {
                // Runs on the cover callback; the future completes with the same notification that
                // was posted.
                final Notification notification = buildNotification(songToShow, bitmap);
                postNotification(notification);
                future.succeed(notification);
            }

            @Override
            public void onBitmapFailed(final Exception e, final Drawable errorDrawable) {
                // A failed cover still yields a successful future, built with the placeholder.
                final Notification notification = buildNotification(songToShow, placeholderBitmap);
                postNotification(notification);
                future.succeed(notification);
            }

            @Override
            public void onPrepareLoad(final Drawable drawable) {
            }
        });

        return future;
    }

    public void unregister() {
        context.unregisterReceiver(receiver);
    }

    /**
     * Maps each button action to one remote call; actions outside the filter never arrive.
     */
    private class PlayerActionReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            switch (action) {
                case "com.misalia.android.ACTION_PLAYER_PAUSE":
                    playerManager.getRemote().togglePlayPause();
                    break;
                case "com.misalia.android.ACTION_PLAYER_PREVIOUS":
                    playerManager.getRemote().skipPrevious();
                    break;
                case "com.misalia.android.ACTION_PLAYER_SKIP":
                    playerManager.getRemote().skipToNext();
                    break;
                case "com.misalia.android.ACTION_PLAYER_QUIT_PARTY":
                    playerManager.observeQueue(LeaveReason.USER_ENDED);
                    break;
                case "com.misalia.android.ACTION_PLAYER_NOTIF_CANCELLED":
                    // Blocks postNotification until allowNotifications clears the flag.
                    PlayerNotification.this.cancelled = true;
                    break;
                default:
                    break;
            }
        }
    }
}
