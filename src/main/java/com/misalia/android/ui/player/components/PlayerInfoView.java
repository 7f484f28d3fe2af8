/*
 * A layout that exposes the player's cover art, video container, paused and muted overlays, login
 * button and description as public bound views for other code to drive. On inflate it binds those
 * views and tints the paused icon grey. Outside the layout editor it also has the application
 * component inject its PlayerService and AndroidAuthManager fields. It adds no other behavior.
 */
package com.misalia.android.ui.player.components;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.misalia.android.AmpApplication;
import com.misalia.android.R;
import com.misalia.android.account.AndroidAuthManager;
import com.misalia.android.party.PlayerService;
import com.misalia.ui.buttonwithimage.ButtonWithImage;

public class PlayerInfoView extends RelativeLayout {

    @BindView(R.id.vg_covers)
    public ViewGroup vCoverLoader;

    @BindView(R.id.video_view_container)
    public ViewGroup videoViewContainer;

    @BindView(R.id.player_album_cover)
    public ImageView ivTrackAlbumArt;

    @BindView(R.id.player_album_cover_full)
    public ImageView ivTrackAlbumArtFull;

    @BindView(R.id.player_soundcloud_go_icon)
    public ImageView ivSoundcloudGoPlus;

    @BindView(R.id.background_blurred_album_art)
    public ImageView ivBlurredTrackAlbumArt;

    @BindView(R.id.player_paused_pill)
    public ImageView ivPartyPausedPill;

    @BindView(R.id.player_guest_muted)
    public FrameLayout flPlayerGuestMuted;

    @BindView(R.id.player_host_paused)
    public FrameLayout flPlayerHostPaused;

    @BindView(R.id.tv_waiting_for_song)
    public TextView txtWaitingForSong;

    @BindView(R.id.player_paused_overlay)
    public FrameLayout flPlayerPausedOverlay;

    @BindView(R.id.bt_service_login)
    public ButtonWithImage btServiceLogin;

    @BindView(R.id.tv_desc)
    public TextView tvDesc;

    @BindView(R.id.speaker_mode_overlay)
    public View speakerModeOverlay;

    /**
     * Package-private so that PlayerInfoViewInjector, in the same package, can assign it.
     */
    PlayerService viewModel;

    AndroidAuthManager presenter;

    public PlayerInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Binding must come first, because the tint code below reads ivPartyPausedPill.
        ButterKnife.bind(this);

        // Wrapping and mutating gives this view its own drawable state, so the tint does not
        // change other users of the same drawable resource.
        final Drawable playPauseIcon = DrawableCompat.wrap(ivPartyPausedPill.getDrawable())
                .mutate();
        DrawableCompat.setTint(playPauseIcon, ContextCompat.getColor(getContext(), R.color.amp_grey));
        // SRC_IN keeps only the icon's shape and fills it entirely with the tint color.
        DrawableCompat.setTintMode(playPauseIcon, PorterDuff.Mode.SRC_IN);
        ivPartyPausedPill.setImageDrawable(playPauseIcon);

        // The tint is applied even in the layout editor, so previews show it; only injection is
        // skipped.
        if (isInEditMode()) {
            return;
        }

        AmpApplication.getAppComponent().inject(this);
    }
}
