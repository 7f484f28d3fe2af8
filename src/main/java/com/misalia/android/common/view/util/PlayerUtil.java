/*
 * Keeps a player screen in step with AmpSong updates passed to updateSongInfo. It sets the service
 * label and icon, restarts the progress animations, shows the cover and its blurred copy, and may
 * load a muted background video. Covers come from the song's embedded bytes or are downloaded from
 * its cover URL. Video goes through a URL fetch, a prepared listener and a timeout timer with
 * limited retries. onDestroy cancels pending work and releases the video view.
 */
package com.misalia.android.common.view.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.misalia.android.R;
import com.misalia.android.common.util.CoverDownloaderUtil;
import com.misalia.android.common.util.YoutubeUrlFetcher;
import com.misalia.android.common.view.MusicServiceThemeAdapter;
import com.misalia.android.common.view.PlayerProgressBarAnimation;
import com.misalia.android.music.AmpSong;
import com.misalia.android.player.view.components.SongInfoView;
import com.misalia.core.CoreAmpScope;
import com.misalia.core.playerUI.CurrentSong;
import com.misalia.shared.model.Song;
import com.misalia.shared.model.music.MusicService;
import com.devbrackets.android.exomedia.EMVideoView;
import com.google.android.exoplayer.MediaClock;
import com.dralanor.coffeeshop.blur.BlurTransformation;
import com.dralanor.scratch.core.event.SCRATCHCancelable;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.operation.UiThreadDispatchQueue;
import com.dralanor.scratch.core.timer.SCRATCHTimer;
import com.dralanor.scratch.core.timer.SCRATCHTimerCallback;
import com.squareup.picasso.Picasso;

public class PlayerUtil {
    private static final String LOG_TAG = "PlayerUtil";
    /**
     * Time allowed for one video load attempt before the timeout callback reloads it.
     */
    private static final long VIDEO_LOAD_TIMEOUT_MS = 5 * 1000;
    /**
     * With the <= check in the timeout callback, at most 4 loads are tried per song.
     */
    private static final long VIDEO_TIMEOUT_MAX_RETRY = 3;
    private final Context context;
    private final Picasso picassoInstance;
    private final ImageView ivCoverAlbum;
    final EMVideoView videoView;
    private final ImageView ivCoverBlur;
    @Nullable
    private final ImageView ivCoverMinimized;
    private final ProgressBar pbCoverProgress;
    @Nullable
    private final ProgressBar pbMiniProgress;
    private final boolean host;
    private final TextView tvPoweredBy;
    private final SongInfoView songInfoView;
    final SCRATCHTimer.Factory timerFactory;
    private AmpSong currentAmpSong;
    /**
     * Holds the last non-null CurrentSong seen. It is used only for the identity comparison that
     * decides whether the song changed.
     */
    private CurrentSong currentSong;
    private YoutubeUrlFetcher youtubeUrlFetcher;
    SCRATCHTimer videoTimeoutHandlerTimer = null;
    /**
     * Set by the prepared listener and cleared by clearVideo. While it is false, every
     * updateSongInfo call reloads the video.
     */
    boolean videoReady = false;
    /**
     * Counts the timeouts for the current video. clearVideo resets it, so the timeout callback
     * saves and restores it around its reload.
     */
    int videoTimeoutCount = 0;
    private SCRATCHCancelable coverDownloaderCancellable;

    public PlayerUtil(Context context, Picasso picassoInstance,
                      ImageView ivCoverAlbum, EMVideoView videoView,
                      ImageView ivCoverBlur,
                      @Nullable ImageView ivCoverMinimized,
                      ProgressBar pbCoverProgress,
                      @Nullable ProgressBar pbMiniProgress,
                      TextView tvPoweredBy,
                      SongInfoView songInfoView) {
        this.context = context;
        this.picassoInstance = picassoInstance;
        this.ivCoverAlbum = ivCoverAlbum;
        this.videoView = videoView;
        this.ivCoverBlur = ivCoverBlur;
        this.ivCoverMinimized = ivCoverMinimized;
        this.pbCoverProgress = pbCoverProgress;
        this.pbMiniProgress = pbMiniProgress;
        this.tvPoweredBy = tvPoweredBy;
        this.songInfoView = songInfoView;

        // True only when both the minimized cover and the mini progress bar were passed, so the
        // shorter constructor always makes it false.
        this.host = ivCoverMinimized != null && pbMiniProgress != null;

        // The timer factory is fetched once from CoreAmpScope, and each resolved video URL creates
        // a new timer from it.
        this.timerFactory = CoreAmpScope.get().get(SCRATCHTimer.Factory.class);
    }

    public PlayerUtil(Context context, Picasso picassoInstance,
                      ImageView ivCoverAlbum, EMVideoView videoView,
                      ImageView ivCoverBlur,
                      ProgressBar pbCoverProgress,
                      TextView tvPoweredBy,
                      SongInfoView songInfoView) {
        this(context, picassoInstance, ivCoverAlbum, videoView, ivCoverBlur,
                null, pbCoverProgress, null, tvPoweredBy, songInfoView);
    }

    /**
     * Cancels the URL fetch, the timeout timer and the cover download before releasing the video
     * view.
     */
    public void onDestroy() {
        clearVideo();
        cancelCoverDownloader();
        videoView.release();
    }

    public void updateSongInfo(@NonNull AmpSong song) {
        // Identity hash codes make a new CurrentSong object count as a change even if its content
        // is equal. Null on both sides gives 0 and 0, which means no change.
        boolean songChanged =
                System.identityHashCode(currentSong) != System.identityHashCode(song.getCurrentSong());

        tvPoweredBy.setVisibility(View.VISIBLE);
        tvPoweredBy.setText(getPoweredByText(song.musicServiceType()));
        tvPoweredBy.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                getPoweredByIcon(song.musicServiceType()), 0);

        updateProgress(song);
        updateCover(song);

        // Reloads for a new song, and also on every update before the last load prepared. That
        // reload goes through clearVideo, which restarts the fetch and resets the timeout count.
        boolean shouldWeResolveVideo = (songChanged || !videoReady);
        if (shouldWeResolveVideo) {
            updateVideo(song);
        }

        songInfoView.setSong(song);

        currentAmpSong = song;
        // A null current song leaves the stored one in place, so the next update still compares
        // against the last real song.
        if (song.getCurrentSong() != null) {
            currentSong = song.getCurrentSong();
        }
    }

    private synchronized void cancelCoverDownloader() {
        if (coverDownloaderCancellable != null) {
            coverDownloaderCancellable.cancel();
            coverDownloaderCancellable = null;
        }
    }

    private void updateCover(@NonNull AmpSong song) {
        // Cancels any download still pending from an earlier update before this song's cover is
        // chosen.
        cancelCoverDownloader();

        byte[] cover = song.cover();

        if (cover == null) {
            // The cast selects the Song overload. Without it, this call would resolve to this same
            // AmpSong method and recurse.
            updateCover((Song) song);
        } else {
            updateCover(cover);
        }
    }

    private void updateCover(@NonNull Song song) {
        // The handle is stored so the next updateCover or onDestroy can cancel it. The bytes
        // arrive once, on the UI thread queue.
        coverDownloaderCancellable = CoverDownloaderUtil.getBytesFromURL(song.coverUrl())
                .subscribeOnce(new SCRATCHObservable.Callback<byte[]>() {
                    @Override
                    public void onEvent(SCRATCHObservable.Token token, byte[] coverData) {
                        updateCover(coverData);
                    }
                }, UiThreadDispatchQueue.getSharedInstance());
    }

    private void updateCover(@Nullable byte[] songCoverData) {
        // Null or empty data, including a failed download, shows the default drawable and removes
        // the blurred background.
        if (songCoverData == null || songCoverData.length == 0) {
            picassoInstance.load(R.drawable.player_cover_default)
                    .into(ivCoverAlbum);
            if (ivCoverMinimized != null) {
                picassoInstance.load(R.drawable.player_cover_default)
                        .into(ivCoverMinimized);
            }
            ivCoverBlur.setImageDrawable(null);
        } else {
            Bitmap bitmap = BitmapFactory.decodeByteArray(songCoverData, 0, songCoverData.length);

            ivCoverAlbum.setImageBitmap(bitmap);
            if (ivCoverMinimized != null) {
                ivCoverMinimized.setImageBitmap(bitmap);
            }

            // A second decode gives the blur transformation its own bitmap, separate from the one
            // shown in the album views.
            Bitmap blurBitmap = BitmapFactory.decodeByteArray(songCoverData, 0,
                    songCoverData.length);

            BlurTransformation blurTransformation =
                    new BlurTransformation(context, 25, 1.0f);
            ivCoverBlur.setImageBitmap(blurTransformation.transform(blurBitmap));
        }
    }

    private void updateProgress(AmpSong song) {
        int progress = song.currentSongPositionMs();
        int total = song.duration();
        // Clamped at zero, so a position past the end gives a zero-length animation. For example,
        // a total of 200000 ms at position 50000 ms animates over the remaining 150000 ms.
        int remaining = Math.max(total - progress, 0);

        pbCoverProgress.setMax(total);
        PlayerProgressBarAnimation albumProgress = new PlayerProgressBarAnimation(pbCoverProgress,
                song);
        albumProgress.setDuration(remaining);

        pbCoverProgress.clearAnimation();
        pbCoverProgress.startAnimation(albumProgress);

        if (pbMiniProgress != null) {
            pbMiniProgress.setMax(total);
            PlayerProgressBarAnimation miniProgress = new PlayerProgressBarAnimation(
                    pbMiniProgress, song);
            miniProgress.setDuration(remaining);

            pbMiniProgress.clearAnimation();
            pbMiniProgress.startAnimation(miniProgress);
        }
    }

    final void updateVideo(final AmpSong song) {
        clearVideo();

        boolean canSync;
        // Only YOUTUBE songs whose player is ready get a video. For any other song, the clearVideo
        // call above leaves the video view hidden.
        if (song.isPlayerReady() && song.musicServiceType() == MusicService.Type.YOUTUBE) {
            canSync = true;
        } else {
            canSync = false;
        }

        Log.d(LOG_TAG, "Current song video should be resolved from song id: " + canSync);

        if (canSync) {
            youtubeUrlFetcher = new YoutubeUrlFetcher(context, song.id(),
                    new SCRATCHObservable.Callback<String>() {
                        @Override
                        public void onEvent(SCRATCHObservable.Token token, String videoUrl) {
                            Log.d(LOG_TAG, "Loading following video URL: " + videoUrl);
                            videoTimeoutHandlerTimer = timerFactory.createNew();
                            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                @Override
                                public void onPrepared(MediaPlayer mp) {
                                    // Once prepared, it cancels the timeout, seeks to the song
                                    // position, plays muted and shows the video. The listener then
                                    // removes itself, so this runs once per load.
                                    cancelVideoTimeoutHandlerTimer();
                                    videoReady = true;

                                    videoView.seekTo(song.currentSongPositionMs());
                                    videoView.start();
                                    videoView.setVolume(0);
                                    videoView.setOnPreparedListener(null);
                                    videoView.setVisibility(View.VISIBLE);
                                }
                            });

                            videoView.setVideoURI(Uri.parse(videoUrl), new MediaClock() {
                                @Override
                                public long getPositionUs() {
                                    // Reports the song position in microseconds, so 1500 ms
                                    // becomes 1500000. The long literal keeps the product out of
                                    // int arithmetic.
                                    return song.currentSongPositionMs() * 1000L;
                                }
                            });

                            videoTimeoutHandlerTimer.schedule(new SCRATCHTimerCallback() {

                                @Override
                                public void onTimeCompletion() {
                                    // The first timeout makes the count 1 and reloads, and the
                                    // restore keeps it at 1. Timeouts 2 and 3 reload the same way.
                                    // The fourth gives 4, which exceeds 3, so loading stops with
                                    // the video hidden.
                                    videoTimeoutCount++;
                                    if (videoTimeoutCount <= VIDEO_TIMEOUT_MAX_RETRY) {
                                        Log.v(LOG_TAG, "Video timeout(" + videoTimeoutCount +
                                                "), reloading.");
                                        int retries = videoTimeoutCount;
                                        // updateVideo calls clearVideo, which zeroes the count, so
                                        // the count is saved in retries and written back
                                        // afterwards.
                                        updateVideo(song);
                                        videoTimeoutCount = retries;
                                    } else {
                                        Log.v(LOG_TAG, "Video timeout(" + videoTimeoutCount +
                                                "), stop trying.");
                                    }
                                }
                            }, VIDEO_LOAD_TIMEOUT_MS);
                        }
                    });
            youtubeUrlFetcher.execute();
        }
    }

    /**
     * Resets the video state: retry count, pending URL fetch, timeout timer, ready flag,
     * visibility and prepared listener.
     */
    private void clearVideo() {
        videoTimeoutCount = 0;
        if (youtubeUrlFetcher != null) {
            youtubeUrlFetcher.cancel();
            youtubeUrlFetcher = null;
        }
        cancelVideoTimeoutHandlerTimer();

        videoReady = false;
        videoView.setVisibility(View.INVISIBLE);
        videoView.setOnPreparedListener(null);
        if (videoTimeoutHandlerTimer != null) {
            videoTimeoutHandlerTimer.cancel();
        }
    }

    /**
     * Nulls the field after cancelling so later checks find no pending timer.
     */
    final synchronized void cancelVideoTimeoutHandlerTimer() {
        if (videoTimeoutHandlerTimer != null) {
            videoTimeoutHandlerTimer.cancel();
            videoTimeoutHandlerTimer = null;
        }
    }

    /**
     * MUSICLIBRARY gets one brand string and every other service type gets the other, both
     * capitalized by StringUtil.
     */
    private String getPoweredByText(MusicService.Type musicServiceType) {
        if (musicServiceType.equals(MusicService.Type.MUSICLIBRARY)) {
            return StringUtil.capitalize(context.getString(R.string.brand_spotify));
        } else {
            return StringUtil.capitalize(context.getString(R.string.brand_ampify));
        }
    }

    private int getPoweredByIcon(MusicService.Type musicServiceType) {
        if (musicServiceType.equals(MusicService.Type.MUSICLIBRARY)) {
            // Returning 0 makes the drawable call in updateSongInfo show no icon beside the text.
            return 0;
        } else {
            return MusicServiceThemeAdapter.from(musicServiceType).getPlayerLogo();
        }
    }
}
