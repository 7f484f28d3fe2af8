/*
 * Keeps a VideoView's playback position locked to the position reported by a CurrentSong.
 * startSync sets the syncing flag and calls resync. resync seeks the video to the song's position
 * and then calls reschedule, which arms a one-shot 1000 ms timer whose callback calls resync
 * again, so the correction repeats about once per second. stopSync clears the flag and cancels any
 * pending timer, which ends the chain. Playback errors are logged and reported as handled.
 */
package com.misalia.android.player.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.VideoView;

import com.misalia.core.CoreAmpScope;
import com.misalia.core.playerUI.CurrentSong;
import com.dralanor.scratch.core.timer.SCRATCHTimer;
import com.dralanor.scratch.core.timer.SCRATCHTimerCallback;

public class AmpVideoView extends VideoView {
    private static final String LOG_TAG = "AmpVideoView";
    private static final int REFRESH_MS = 1000;
    private SCRATCHTimer rescheduleTimer;
    private SCRATCHTimer.Factory timerFactory;
    private boolean syncing = false;
    private CurrentSong songInfo;

    public AmpVideoView(Context context) {
        super(context);
        init();
    }

    public AmpVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AmpVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public AmpVideoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        // init runs from every constructor, so each instance looks up its timer factory from
        // CoreAmpScope while it is being constructed.
        timerFactory = CoreAmpScope.get().get(SCRATCHTimer.Factory.class);
        setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                Log.d(LOG_TAG, "Error playing this video.");
                // Returning true marks the error as handled, so VideoView shows no error dialog
                // and the completion listener is not called.
                return true;
            }
        });

    }

    /**
     * Setting the song does not seek by itself; the next resync reads it.
     */
    public void setSongInfo(CurrentSong songInfo) {
        this.songInfo = songInfo;
    }

    public synchronized void startSync() {
        // Cancelling first ensures that calling startSync twice leaves only one pending timer.
        stopSync();
        syncing = true;
        resync();
    }

    public synchronized void stopSync() {
        syncing = false;
        if (rescheduleTimer != null) {
            rescheduleTimer.cancel();
            rescheduleTimer = null;
        }
    }

    /*package*/ final void resync() {
        // With no song to follow, syncing stops, so the timer chain ends here and does not spin.
        if (songInfo == null) {
            stopSync();
        } else {

            int currentProgress = getCurrentPosition();
            // diff is only logged and the seek below happens either way; for example, a video at
            // 5200 ms with the song at 5000 ms gives a diff of 200, and the video is still sent to
            // 5000.
            int diff = currentProgress - songInfo.currentSongPositionMs();

            Log.d(LOG_TAG, "currentProgress: " + currentProgress
                    + " / songInfoProgress: " + songInfo.currentSongPositionMs()
                    + " / diff: " + diff);

            seekTo(songInfo.currentSongPositionMs());
            reschedule();
        }
    }

    private synchronized void reschedule() {
        // Cancelling any earlier timer before creating a new one keeps at most one pending
        // callback.
        if (rescheduleTimer != null) {
            rescheduleTimer.cancel();
            rescheduleTimer = null;
        }

        // After stopSync clears this flag, no new timer is armed, so an in-flight resync cannot
        // restart the loop.
        if (syncing) {
            rescheduleTimer = timerFactory.createNew();
            rescheduleTimer.schedule(new SCRATCHTimerCallback() {
                @Override
                public void onTimeCompletion() {
                    resync();
                }
            }, REFRESH_MS);
        }
    }


}
