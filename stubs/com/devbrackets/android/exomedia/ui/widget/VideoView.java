package com.devbrackets.android.exomedia.ui.widget;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.devbrackets.android.exomedia.listener.OnPreparedListener;
import com.google.android.exoplayer2.util.MediaClock;

/**
 * Stand-in for exomedia's VideoView (exomedia is not served): a layout around
 * android.widget.VideoView, which does the playing. Only the members the app calls. The media
 * clock handed with a URI is accepted but not followed: the platform view keeps its own clock,
 * and the app seeks it itself.
 */
public class VideoView extends RelativeLayout {

    private final android.widget.VideoView video;
    private MediaPlayer mediaPlayer;
    private OnPreparedListener preparedListener;
    private View controls;
    private float volume = 1f;
    private boolean releaseOnDetachFromWindow = true;

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        video = new android.widget.VideoView(context);
        addView(video, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        video.setOnPreparedListener(mp -> {
            mediaPlayer = mp;
            mp.setVolume(volume, volume);
            if (preparedListener != null) {
                preparedListener.onPrepared();
            }
        });
    }

    /** Shows the given controls over the video; null shows none. */
    public void setControls(View controls) {
        if (this.controls != null) {
            removeView(this.controls);
        }
        this.controls = controls;
        if (controls != null) {
            addView(controls);
        }
    }

    public void setReleaseOnDetachFromWindow(boolean releaseOnDetach) {
        this.releaseOnDetachFromWindow = releaseOnDetach;
    }

    public void setHandleAudioFocus(boolean handleAudioFocus) {
        video.setAudioFocusRequest(handleAudioFocus ? AudioManager.AUDIOFOCUS_GAIN : AudioManager.AUDIOFOCUS_NONE);
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        this.preparedListener = listener;
    }

    public void setVideoURI(Uri uri, MediaClock clock) {
        mediaPlayer = null;
        video.setVideoURI(uri);
    }

    public void setVolume(float volume) {
        this.volume = volume;
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(volume, volume);
        }
    }

    public boolean isPlaying() {
        return video.isPlaying();
    }

    public void start() {
        video.start();
    }

    public void pause() {
        video.pause();
    }

    public void seekTo(long milliSeconds) {
        video.seekTo((int) milliSeconds);
    }

    /** Plays the loaded media again from its start. */
    public void restart() {
        video.seekTo(0);
        video.start();
    }

    public void stopPlayback() {
        mediaPlayer = null;
        video.stopPlayback();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (releaseOnDetachFromWindow) {
            stopPlayback();
        }
    }
}
