package com.misalia.android.ui.player;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.party.ui.SongProgress;

/**
 * Lays the party player out for the screen's orientation. In portrait the player sits above the
 * chat and the party info; in landscape the player fills the screen and the others are hidden.
 * The screen may turn to landscape only while a song with a video plays and the queue is closed.
 */
public class PartyPlayerController {

    /**
     * How long lockPortraitTemporarily keeps portrait before the orientation follows the song
     * again.
     */
    private static final long PORTRAIT_LOCK_MILLIS = 2000;

    private final Activity activity;
    private final View flPlayer;
    private final View flChat;
    private final View flPartyInfo;
    private final Fragment infoFragment;
    private boolean videoSong;
    private boolean queueShown;
    private boolean portraitLocked;
    private final Runnable unlockPortrait = () -> {
        portraitLocked = false;
        applyOrientation();
    };

    public PartyPlayerController(Activity activity, View flPlayer, View flChat, View flPartyInfo, Fragment infoFragment) {
        this.activity = activity;
        this.flPlayer = flPlayer;
        this.flChat = flChat;
        this.flPartyInfo = flPartyInfo;
        this.infoFragment = infoFragment;
        applyOrientation();
    }

    /**
     * Shows the player full screen in landscape and the whole party screen in portrait.
     */
    public void toggleFullscreen() {
        boolean landscape = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        int others = landscape ? View.GONE : View.VISIBLE;
        flChat.setVisibility(others);
        flPartyInfo.setVisibility(others);
        flPlayer.setVisibility(View.VISIBLE);
        View decor = activity.getWindow().getDecorView();
        int flags = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        decor.setSystemUiVisibility(landscape ? decor.getSystemUiVisibility() | flags : decor.getSystemUiVisibility() & ~flags);
        if (infoFragment != null && infoFragment.getView() != null) {
            infoFragment.getView().setVisibility(others);
        }
    }

    /**
     * Turns the screen back to portrait (as back does in landscape); after a moment the
     * orientation follows the song again.
     */
    public void lockPortraitTemporarily() {
        portraitLocked = true;
        applyOrientation();
        flPlayer.removeCallbacks(unlockPortrait);
        flPlayer.postDelayed(unlockPortrait, PORTRAIT_LOCK_MILLIS);
    }

    public void updateSong(SongProgress songProgress) {
        videoSong = songProgress != null
                && songProgress.getSong() != null
                && songProgress.getSong().videoUrl() != null;
        applyOrientation();
    }

    public void onQueueShown() {
        queueShown = true;
        applyOrientation();
    }

    public void onQueueHidden() {
        queueShown = false;
        applyOrientation();
    }

    private void applyOrientation() {
        boolean free = videoSong && !queueShown && !portraitLocked;
        activity.setRequestedOrientation(free
                ? ActivityInfo.SCREEN_ORIENTATION_SENSOR
                : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
}
