/*
 * Draws one participant's tile in a video chat: a circular thumbnail, the live video track, and
 * mute, blocked, loading and missing-permission overlays. The constructor binds the views and
 * loads the thumbnail once. Each render call then swaps the attached track if it changed and sets
 * the visibility of all six views from the participant's state. The attached track is kept in
 * trackHolder between renders until release detaches it, and taps on the mute icon and the
 * permission area go to the optional Callbacks listener.
 */
package com.misalia.android.ui.player.video;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.misalia.android.R;
import com.misalia.android.common.CircleTransformation;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.twilio.video.VideoRenderer;
import com.twilio.video.VideoTrack;
import com.twilio.video.VideoView;

import app.async.Option;
import app.party.video.VideoChatItem;
import app.music.loader.TextUtils;

public class VideoTileView extends FrameLayout {

    /**
     * One transformation instance is reused for both thumbnail loads.
     */
    private final CircleTransformation transformation = new CircleTransformation();
    /**
     * Empty when no callbacks were given; both click handlers then do nothing.
     */
    private final Option<Callbacks> listener;
    /**
     * The track this tile last attached its video view to; none until a render finds a track, and
     * none again after detachTrack.
     */
    private Option<VideoTrack> trackHolder = Option.none();

    @BindView(R.id.missing_permission_container)
    ViewGroup permissionsView;
    @BindView(R.id.ic_video_item_mic_off)
    ImageView muteImageView;
    @BindView(R.id.ic_blocked)
    ImageView blockedImageView;
    @BindView(R.id.render)
    VideoView videoView;
    @BindView(R.id.iv_thumb_overlay)
    ImageView imageView;
    @BindView(R.id.progress)
    ProgressBar loading;

    public VideoTileView(Context context, Participant self, Option<Callbacks> listener) {
        super(context);
        this.listener = listener;
        initView();
        loadThumbnail(self);
    }

    private void loadThumbnail(Participant participant) {
        String displayName = participant.getDisplayName();
        // With no display name, the ellipse drawable itself becomes the thumbnail, cropped to a
        // circle.
        if (TextUtils.isNullOrEmpty(displayName)) {
            RequestCreator requestCreator = Picasso.get()
                    .load(R.drawable.ellipse_highlighted);
            requestCreator.transform(transformation);
            requestCreator.fit();
            requestCreator.centerCrop();
            requestCreator.into(imageView);

        } else {
            // A non-empty display name is handed to Picasso as the image to load; while it loads,
            // and if loading fails, the ellipse drawable is shown instead.
            RequestCreator requestCreator = Picasso.get()
                    .load(displayName);
            requestCreator.error(R.drawable.ellipse_highlighted);
            requestCreator.placeholder(R.drawable.ellipse_highlighted);
            requestCreator.transform(transformation);
            requestCreator.fit();
            requestCreator.centerCrop();
            requestCreator.into(imageView);

        }
    }

    private void updateTrack(Participant participant) {
        // Compares the two tracks by reference, with none read as null; when both are none or the
        // same track object it returns before setMirror, so a change in isActive alone does not
        // update mirroring.
        if (trackHolder.orNull() == participant.getVideoTrack().orNull()) {
            return; // nothing changed
        }

        // The old track is detached before any new one is attached; a participant with no track
        // leaves trackHolder none.
        detachTrack();
        participant.getVideoTrack().forEach(
                vl -> attachRenderer(vl)
        );
        videoView.setMirror(participant.isActive());
    }

    private void attachRenderer(VideoTrack vl) {
        vl.addRenderer(videoView);
        // Set only after addRenderer returns, so if attaching throws, trackHolder stays none.
        trackHolder = Option.some(vl);
    }

    private synchronized void detachTrack() {
        trackHolder.forEach(
                vt -> {
                    // Removes the renderers the track reports, not only this tile's videoView.
                    for (VideoRenderer renderer : vt.getRenderers()) {
                        vt.removeRenderer(renderer);
                    }
                }
        );

        trackHolder = Option.none();
    }

    /**
     * Call when the tile is discarded so the track it was rendering drops its renderers.
     */
    public void release() {
        detachTrack();
    }

    public void initView() {
        View v = inflate(getContext(), R.layout.view_video_tile, null);
        ButterKnife.bind(this, v);
        addView(v);
    }

    public void render(Participant participant) {
        VideoChatItem.ParticipantStatus state = participant.getState();
        // The track is updated before the overlays and for every state, including states that hide
        // the video view.
        updateTrack(participant);

        switch (state) {
            case PLAYING:
                showPlaying();
                break;
            case MUTED:
                showMuted();
                break;
            case VIDEO_OFF:
                showVideoOff();
                break;
            case MUTED_VIDEO_OFF:
                showMutedVideoOff();
                break;
            case PROFILE_ONLY:
                showProfileOnly();
                break;
            case MISSING_PERMISSIONS:
                showPermissionsRequired();
                break;
            case LOADING:
                showLoading();
                break;
            case BLOCKED:
                showBlocked();
                break;
            // An unlisted state leaves the visibilities from the previous render unchanged.
            default:
                // do nothing
                break;
        }
    }

    @OnClick(R.id.ic_video_item_mic_off)
    public void onMuteClicked() {
        listener.forEach(Callbacks::onMicrophoneTapped);
    }

    @OnClick(R.id.fl_missing_permission)
    public void onPermissionsClicked() {
        listener.forEach(Callbacks::onPermissionsRequested);
    }

    /**
     * Each show method sets all six views, so nothing from an earlier state survives; here only
     * the thumbnail and the blocked icon are visible.
     */
    private void showBlocked() {
        permissionsView.setVisibility(View.GONE);
        videoView.setVisibility(View.GONE);
        imageView.setVisibility(View.VISIBLE);
        muteImageView.setVisibility(View.GONE);
        blockedImageView.setVisibility(View.VISIBLE);
        loading.setVisibility(View.GONE);
    }

    /**
     * Only the progress bar is shown.
     */
    private void showLoading() {
        permissionsView.setVisibility(View.GONE);
        videoView.setVisibility(View.GONE);
        imageView.setVisibility(View.GONE);
        muteImageView.setVisibility(View.GONE);
        blockedImageView.setVisibility(View.GONE);
        loading.setVisibility(View.VISIBLE);
    }

    private void showPermissionsRequired() {
        permissionsView.setVisibility(View.VISIBLE);
        videoView.setVisibility(View.GONE);
        imageView.setVisibility(View.GONE);
        muteImageView.setVisibility(View.GONE);
        blockedImageView.setVisibility(View.GONE);
        loading.setVisibility(View.GONE);
    }

    /**
     * As in showPlaying, thumbnail and video view are both visible; the mute icon is added.
     */
    private void showMuted() {
        permissionsView.setVisibility(View.GONE);
        videoView.setVisibility(View.VISIBLE);
        imageView.setVisibility(View.VISIBLE);
        muteImageView.setVisibility(View.VISIBLE);
        blockedImageView.setVisibility(View.GONE);
        loading.setVisibility(View.GONE);
    }

    private void showMutedVideoOff() {
        permissionsView.setVisibility(View.GONE);
        videoView.setVisibility(View.GONE);
        imageView.setVisibility(View.VISIBLE);
        muteImageView.setVisibility(View.VISIBLE);
        blockedImageView.setVisibility(View.GONE);
        loading.setVisibility(View.GONE);
    }

    private void showPlaying() {
        permissionsView.setVisibility(View.GONE);
        videoView.setVisibility(View.VISIBLE);
        imageView.setVisibility(View.VISIBLE);
        muteImageView.setVisibility(View.GONE);
        blockedImageView.setVisibility(View.GONE);
        loading.setVisibility(View.GONE);
    }

    /**
     * Sets the same visibilities as showVideoOff: only the thumbnail.
     */
    private void showProfileOnly() {
        permissionsView.setVisibility(View.GONE);
        videoView.setVisibility(View.GONE);
        imageView.setVisibility(View.VISIBLE);
        muteImageView.setVisibility(View.GONE);
        blockedImageView.setVisibility(View.GONE);
        loading.setVisibility(View.GONE);
    }

    private void showVideoOff() {
        permissionsView.setVisibility(View.GONE);
        videoView.setVisibility(View.GONE);
        imageView.setVisibility(View.VISIBLE);
        muteImageView.setVisibility(View.GONE);
        blockedImageView.setVisibility(View.GONE);
        loading.setVisibility(View.GONE);
    }

    /**
     * Implemented by the owner passed to the constructor; each method matches one tappable area of
     * the tile.
     */
    public interface Callbacks {
        void onPermissionsRequested();
        void onMicrophoneTapped();
    }

}
