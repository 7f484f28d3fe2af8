/*
 * Builds and refreshes the ongoing player notification, a custom RemoteViews layout with song
 * title, artist, cover, channel label and an end-party button. The constructor renders the button
 * icon, registers a receiver for the end-party action and fills the layout with defaults.
 * getNotification then updates that same RemoteViews with the current song and attaches it to a
 * new Notification on each call. A button click sends a package-limited broadcast with a
 * per-instance token, which the receiver checks before calling endParty. unregisterActionsReceiver
 * releases the receiver registered at construction.
 */
package com.misalia.android.common.view;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.widget.RemoteViews;

import com.misalia.android.R;
import com.misalia.android.music.BrowseSearchMusicActivity;
import com.misalia.android.player.activity.SpeakerPlayerActivity;
import com.misalia.android.player.view.components.ButtonDrawables;
import com.misalia.android.service.MusicPlayerService;
import com.misalia.core.playerUI.CurrentSong;

import java.util.UUID;

public class PlayerNotification {

    // Player actions
    private final static String ACTION_END_PARTY = "com.misalia.android.ACTION_END_PARTY";
    final static String EXTRA_END_PARTY_TOKEN = "com.misalia.android.EXTRA_END_PARTY_TOKEN";

    final MusicPlayerService musicPlayerService;
    /**
     * A fresh random token per instance; only broadcasts carrying it end the party, so an intent
     * with another token is ignored.
     */
    final String endPartyToken = UUID.randomUUID().toString();
    /**
     * Field initialisers run before the constructor body, so the receiver and token exist when
     * registerActionsReceiver runs.
     */
    private final PlayerNotification$AudioPlayerBroadcastReceiver broadcastReceiver = new PlayerNotification$AudioPlayerBroadcastReceiver(this);
    private final Context context;
    private final boolean hosting;
    private RemoteViews contentView;
    private Bitmap enabledEndParyBtn;

    public PlayerNotification(final MusicPlayerService musicPlayerService, final Context context, final boolean hosting) {
        this.context = context;
        this.hosting = hosting;
        this.musicPlayerService = musicPlayerService;
        // The icon must be rendered before initRemoteViews, because updateEndParty draws this
        // bitmap.
        this.enabledEndParyBtn = drawableToBitmap(ButtonDrawables.createCircleDrawableWithoutState(context.getResources(),
                R.drawable.notification_end_party, Color.WHITE));

        registerActionsReceiver();
        initRemoteViews();
    }

    private void initRemoteViews() {
        contentView = new RemoteViews(context.getPackageName(), R.layout.player_notification);
        contentView.setTextViewText(R.id.player_notification_title,
                context.getString(R.string.current_song_title_default));
        contentView.setTextViewText(R.id.player_notification_artist,
                context.getString(R.string.current_song_artist_default));
        contentView.setImageViewResource(R.id.player_notification_cover, R.drawable.ic_notif_default_album_art);
        // hosting picks the channel label here and, in getNotification, whether a tap opens the
        // browse/search screen or the speaker player.
        contentView.setTextViewText(
                R.id.player_notification_channel,
                hosting ? context.getString(R.string.channel_current_party_title) : context.getString(R.string.channel_current_user_title)
        );
        updateEndParty(null);
    }

    public Notification getNotification(@Nullable final CurrentSong song) {
        Intent target = hosting ? BrowseSearchMusicActivity.intent(context) : SpeakerPlayerActivity.intent(
                context);
        // FLAG_UPDATE_CURRENT with request code 0 reuses one pending intent per target and
        // refreshes its extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, target, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        String title = song == null ? context.getString(R.string.current_song_title_default) :
                song.song().title();
        String artist = song == null ? context.getString(R.string.current_song_artist_default) :
                song.song().artistName();
        builder.setSmallIcon(R.drawable.ic_notification)
                .setAutoCancel(false)
                .setOngoing(true)
                .setContentIntent(pendingIntent)
                .setTicker(title);

        // The shared RemoteViews is updated and then set as the built notification's contentView.
        // Each call returns a new Notification that points at the same RemoteViews.
        Notification notification = builder.build();
        updateEndParty(song);
        contentView.setTextViewText(R.id.player_notification_title, title);
        contentView.setTextViewText(R.id.player_notification_artist, artist);

        // A cover needs more than one byte to be decoded; null, empty or one-byte covers fall back
        // to the default album art.
        if (song != null && song.cover() != null && song.cover().length > 1) {
            Bitmap artBitmap = BitmapFactory.decodeByteArray(song.cover(), 0, song
                    .cover().length);
            contentView.setImageViewBitmap(R.id.player_notification_cover, artBitmap);
        } else {
            contentView.setImageViewResource(R.id.player_notification_cover, R.drawable.ic_notif_default_album_art);
        }

        notification.contentView = contentView;
        return notification;
    }

    /**
     * Shows the end-party button only while a song is set. With a song, a click sends
     * ACTION_END_PARTY, limited to this package and carrying the token. With null, the button is
     * made invisible and any earlier click intent is left in place.
     */
    public void updateEndParty(CurrentSong song) {
        if (song != null) {
            Intent previousIntent = new Intent(ACTION_END_PARTY);
            previousIntent.setPackage(context.getPackageName());
            previousIntent.putExtra(EXTRA_END_PARTY_TOKEN, endPartyToken);
            // Request code 100 with FLAG_UPDATE_CURRENT keeps one broadcast pending intent and
            // refreshes its token extra.
            PendingIntent intent = PendingIntent.getBroadcast(context, 100, previousIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            contentView.setOnClickPendingIntent(R.id.player_notification_end_party_btn, intent);
        }
        contentView.setViewVisibility(R.id.player_notification_end_party_btn, song == null ? View.INVISIBLE : View.VISIBLE);
        contentView.setImageViewBitmap(R.id.player_notification_end_party_icon, enabledEndParyBtn);
    }

    public void registerActionsReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addAction(ACTION_END_PARTY);
        context.registerReceiver(broadcastReceiver, filter);
    }

    public void unregisterActionsReceiver() {
        context.unregisterReceiver(broadcastReceiver);
    }

    /**
     * Draws the drawable into a bitmap of its intrinsic size; for example, a 48x48 drawable gives
     * a 48x48 ARGB_8888 bitmap. A drawable reporting no positive size gets a 1x1 bitmap, so
     * createBitmap never receives zero.
     */
    private static Bitmap drawableToBitmap(final Drawable drawable) {
        Bitmap bitmap;

        if (drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                    Bitmap.Config.ARGB_8888);
        } else {
            bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);

        return bitmap;
    }
}
