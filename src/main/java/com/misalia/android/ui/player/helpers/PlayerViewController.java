/*
 * Drives the player screen's views for the current song: service icon and background, album art in
 * small, full and blurred forms, song info, time bar, loading cover and the overlays for
 * unavailable songs. bindSong stores the song and refreshes the icon, art, song info and time bar.
 * updatePlaybackState later reads that stored song to switch the art views, paused overlay, loader
 * and time bar when loading or pause state changes. The PlayerService, ImageLoader and the other
 * injected fields come from the app component's inject call in the constructor, not from
 * arguments.
 */
package com.misalia.android.ui.player.helpers;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.misalia.android.AmpApplication;
import com.misalia.android.R;
import com.misalia.android.account.AndroidAuthManager;
import com.misalia.android.party.PartyRole2;
import com.misalia.android.party.PlayerService;
import com.misalia.android.ui.util.ViewAnimations;
import com.misalia.android.ui.player.components.PlayerInfoView;
import com.misalia.android.ui.player.components.SongInfoView;
import com.misalia.android.ui.player.search.SongWrapper;
import com.misalia.android.ui.view.ImageLoader;
import com.misalia.android.ui.view.PlaybackProgressAnimation;
import com.misalia.android.ui.view.ServiceTheme;
import com.misalia.shared.model.ServicePlan;
import com.misalia.shared.model.music.MusicService;
import com.misalia.ui.drawing.BlurTransformation;
import com.dralanor.scratch.listeners.Cancellable;
import com.squareup.picasso.Callback;
import com.squareup.picasso.RequestCreator;

import app.music.availability.MusicAvailabilityPolicy;
import app.party.ui.PlayerUIManager;
import app.shared.SharedContainerHolder;
import app.async.Option;
import app.timesync.settings.MusicServiceUserProvider;

public class PlayerViewController {

    private final LinearLayout contentLayout;
    private final TextView placeholderText;
    private final ImageView serviceIcon;
    private final SongInfoView songInfo;
    private final ImageView serviceBackground;
    private final PlayerInfoView playerInfo;
    private final PlaybackProgressAnimation timeBar;
    private final BlurTransformation blurTransform;
    private final LottieAnimationView loader;
    private final MusicAvailabilityPolicy limitChecker;
    /**
     * Package-private so that PlayerViewInjector's static setters can assign these four fields.
     */
    PlayerService partyManager;
    AndroidAuthManager appConfig;
    MusicServiceUserProvider resolver;
    ImageLoader imageLoader;
    /**
     * URL last loaded into the art views. Loading the same URL again is skipped, and clearing the
     * art resets this to null so the next URL always loads.
     */
    private String lastAlbumArtUrl = null;
    private SongWrapper song;
    /**
     * Outstanding art request; it is cancelled and cleared before each new album-art load.
     */
    private Cancellable pendingRequest;

    public PlayerViewController(
            PlayerInfoView playerInfo,
            ProgressBar timeBar,
            SongInfoView songInfo,
            ImageView serviceIcon,
            ImageView serviceBackground,
            TextView placeholderText,
            LinearLayout contentLayout,
            LottieAnimationView loader) {
        AmpApplication.getAppComponent().inject(this);

        this.contentLayout = contentLayout;
        this.placeholderText = placeholderText;
        this.serviceIcon = serviceIcon;
        this.songInfo = songInfo;
        this.serviceBackground = serviceBackground;
        this.playerInfo = playerInfo;
        // Wraps the progress bar together with the song info's two time labels, so one object
        // updates all three.
        this.timeBar = new PlaybackProgressAnimation(
                songInfo.getTimeLeft(),
                songInfo.getTimeRight(),
                timeBar
        );
        this.blurTransform = new BlurTransformation(songInfo.getContext(), 25, 1);
        this.loader = loader;
        this.limitChecker = SharedContainerHolder.sharedContainer().getInstance(MusicAvailabilityPolicy.class);
    }

    private synchronized void cancelPendingRequest() {
        if (pendingRequest != null) {
            pendingRequest.cancel();
            pendingRequest = null;
        }
    }

    /**
     * Shows the generic album art in all three art views, with the blurred copy going through the
     * same blur as real covers. An IllegalStateException while loading is caught, and the cached
     * URL is still reset.
     */
    private void clearAlbumArt() {
        try {
            imageLoader.loadResource(R.drawable.generic_albumart)
                    .into(playerInfo.ivTrackAlbumArt);

            imageLoader.loadResource(R.drawable.generic_albumart)
                    .into(playerInfo.ivTrackAlbumArtFull);

            final RequestCreator blurredRequest = imageLoader
                    .loadResource(R.drawable.generic_albumart);
            blurredRequest.transform(blurTransform);
            blurredRequest.into(playerInfo.ivBlurredTrackAlbumArt);
        } catch (IllegalStateException e) {
        }
        lastAlbumArtUrl = null;
    }


    private void hideCoverLoader() {
        this.loader.pauseAnimation();

        this.playerInfo.vCoverLoader.setVisibility(View.INVISIBLE);
    }

    private void hideGoPlusBadge() {
        playerInfo.ivSoundcloudGoPlus.setVisibility(View.GONE);
    }

    /**
     * Only ever makes the badge visible, so callers hide it first; it stays hidden unless the
     * song's plan is GO_PLUS.
     */
    private void updateGoPlusBadge() {

        if (song != null
                && song.servicePlan() != null
                && song.servicePlan().equals(ServicePlan.GO_PLUS)) {
            playerInfo.ivSoundcloudGoPlus.setVisibility(View.VISIBLE);
        }
    }

    private static MusicService.Type getMusicServiceType(SongWrapper song) {
        return Option
                .some(song)
                .map(SongWrapper::musicServiceType)
                .orNull();
    }

    private void showCoverLoader() {
        // Starts the animation only when it is not running, so repeated calls leave a running
        // animation alone.
        if (!this.loader.isAnimating()) this.loader.playAnimation();
        this.playerInfo.vCoverLoader.setVisibility(View.VISIBLE);
    }

    /**
     * The UI is disabled only when the availability policy rejects the song and the remote is not
     * offline; a rejected song while offline still gets the normal controls. When disabled, the
     * cover loader is hidden even if isLoading is true.
     */
    private void updateControls(boolean isLoading, boolean isHost) {
        boolean isSongUnavailable = !limitChecker
                .availabilityForSong(song)
                .isAllowed();

        boolean disableUi = isSongUnavailable &&
                !partyManager.getRemote()
                        .isOffline();

        if (disableUi) {
            updatePlayerOverlays(true, isHost);
            hideCoverLoader();
        } else {
            updatePlayerOverlays(false, isHost);
            if (isLoading) {
                showCoverLoader();
            } else {
                hideCoverLoader();
            }
        }
    }

    /**
     * Does nothing when the cover URL equals the last loaded one; a null URL falls back to the
     * generic art.
     */
    private synchronized void loadAlbumArt(SongWrapper song) {
        cancelPendingRequest();

        final String artUrl = partyManager.getLibrary().getCoverUrl(song);
        if (artUrl != null) {
            if (!artUrl.equals(lastAlbumArtUrl)) {
                try {
                    // YouTube covers go to the full-size art view and get a fitted, center-cropped
                    // blur. Other services use the small art view, whose callback re-checks the
                    // badge once the load succeeds or fails.
                    if (song
                            .musicServiceType()
                            .equals(MusicService.Type.YOUTUBE)) {
                        // Hidden before loading so the previous song's badge does not stay over
                        // the new cover.
                        hideGoPlusBadge();

                        RequestCreator request = imageLoader
                                .loadUrl(artUrl);

                        request.error(R.drawable.generic_albumart);
                        request.into(playerInfo.ivTrackAlbumArtFull);

                        RequestCreator blurredRequest = imageLoader
                                .loadUrl(artUrl);

                        blurredRequest.error(R.drawable.generic_albumart);
                        blurredRequest.transform(blurTransform);
                        blurredRequest.fit();
                        blurredRequest.centerCrop();
                        blurredRequest.into(playerInfo.ivBlurredTrackAlbumArt);
                    } else {

                        hideGoPlusBadge();

                        RequestCreator request = imageLoader
                                .loadUrl(artUrl);
                        request.error(R.drawable.generic_albumart);
                        request.into(playerInfo.ivTrackAlbumArt, new Callback() {
                            @Override
                            public void onSuccess() {
                                updateGoPlusBadge();
                            }

                            @Override
                            public void onError(Exception e) {
                                updateGoPlusBadge();
                            }
                        });

                        RequestCreator blurredRequest = imageLoader.loadUrl(artUrl);
                        blurredRequest.error(R.drawable.generic_albumart);
                        blurredRequest.transform(blurTransform);
                        blurredRequest.into(playerInfo.ivBlurredTrackAlbumArt);
                    }
                } catch (IllegalStateException e) {
                }
                // Recorded even when loading threw, so the same URL is not retried on the next
                // bind.
                lastAlbumArtUrl = artUrl;
            }
        } else {
            clearAlbumArt();
        }
    }

    /**
     * Overlays show only when the UI is disabled and a song is bound: the host sees the paused
     * overlay, a guest the muted one, the content layout becomes invisible and song info is
     * disabled.
     */
    private void updatePlayerOverlays(boolean disableUi, boolean isHost) {
        updateGoPlusBadge();
        if (disableUi && song != null) {
            songInfo.setEnabled(false);
            contentLayout.setVisibility(View.INVISIBLE);
            playerInfo.flPlayerHostPaused.setVisibility(isHost ? View.VISIBLE : View.GONE);
            playerInfo.flPlayerGuestMuted.setVisibility(isHost ? View.GONE : View.VISIBLE);
        } else {
            songInfo.setEnabled(true);
            contentLayout.setVisibility(View.VISIBLE);
            playerInfo.flPlayerHostPaused.setVisibility(View.GONE);
            playerInfo.flPlayerGuestMuted.setVisibility(View.GONE);
        }
    }

    /**
     * Requires a bound song. Deezer, SoundCloud and Spotify get a shadow background; any other
     * service hides the background and clears its drawable.
     */
    private void updateServiceIcon() {
        switch (song.musicServiceType()) {
            case DEEZER:
                ViewAnimations.show(this.serviceBackground, null, 0.4f);
                this.serviceBackground.setImageResource(R.drawable.deezer_background_shadow);
                break;
            case SOUNDCLOUD:
                ViewAnimations.show(this.serviceBackground, null, 0.4f);
                this.serviceBackground.setImageResource(R.drawable.soundcloud_background_shadow);
                break;
            case SPOTIFY:
                ViewAnimations.show(this.serviceBackground, null, 0.4f);
                this.serviceBackground.setImageResource(R.drawable.spotify_background_shadow);
                break;
            default:
                ViewAnimations.makeInvisible(this.serviceBackground);
                this.serviceBackground.setImageDrawable(null);
                break;
        }
    }

    /**
     * Clears the art and hides song info, the video container and the service icon; because the
     * cached URL is reset, the next bind reloads the cover.
     */
    public void hide() {
        clearAlbumArt();

        songInfo.setVisibility(View.INVISIBLE);
        playerInfo.videoViewContainer.setVisibility(View.INVISIBLE);
        serviceIcon.setVisibility(View.INVISIBLE);
    }

    /**
     * Unlike releaseProgress, this leaves the loader animation running.
     */
    public void stopTimeBar() {
        timeBar.clear();
    }

    public void releaseProgress() {
        timeBar.stopTimer();
        loader.cancelAnimation();
    }

    /**
     * hideAlbumArt hides both art views. Otherwise YouTube songs show the full-size view and other
     * songs the small one, matching where loadAlbumArt put the cover.
     */
    public void updatePlaybackState(final boolean isLoading, final boolean isPaused, final boolean hideAlbumArt) {
        if (hideAlbumArt) {
            playerInfo.ivTrackAlbumArt.setVisibility(View.INVISIBLE);
            playerInfo.ivTrackAlbumArtFull.setVisibility(View.INVISIBLE);
        } else {
            MusicService.Type type = getMusicServiceType(song);
            boolean isYouTube = type == MusicService.Type.YOUTUBE;
            playerInfo.ivTrackAlbumArt.setVisibility(isYouTube ? View.INVISIBLE : View.VISIBLE);
            playerInfo.ivTrackAlbumArtFull.setVisibility(isYouTube ? View.VISIBLE : View.INVISIBLE);
        }

        if (isPaused) {
            playerInfo.flPlayerPausedOverlay.setVisibility(View.VISIBLE);
        } else {
            playerInfo.flPlayerPausedOverlay.setVisibility(View.GONE);
        }

        // Host status comes from the party role and decides which unavailable overlay
        // updateControls shows.
        updateControls(isLoading, partyManager.getRole() == PartyRole2.HOST);
        // The time bar is suspended while paused and resumed otherwise.
        timeBar.setSuspended(isPaused);
    }

    public synchronized void bindSong(SongWrapper song, PlayerUIManager.UiState state) {
        // Stored first because updateServiceIcon, and later updatePlaybackState, read this field.
        this.song = song;

        MusicService.Type type = song.musicServiceType();
        this.placeholderText.setVisibility(View.GONE);
        this.serviceIcon.setVisibility(View.VISIBLE);
        this.serviceIcon.setImageResource(
                ServiceTheme.forService(type).getColorRes());


        // Only YouTube songs show the video container.
        if (type == MusicService.Type.YOUTUBE) {
            this.playerInfo.videoViewContainer.setVisibility(View.VISIBLE);
        } else {
            this.playerInfo.videoViewContainer.setVisibility(View.INVISIBLE);
        }


        updateServiceIcon();
        loadAlbumArt(song);
        songInfo.setSong(song);
        // The time bar starts only in the PLAYING state; other states leave it as it was.
        if (state == PlayerUIManager.UiState.PLAYING) {
            timeBar.start(song);
        }
    }
}
