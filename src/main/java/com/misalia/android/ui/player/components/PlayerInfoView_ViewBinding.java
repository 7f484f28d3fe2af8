/*
 * Binds each of PlayerInfoView's fourteen public view fields to the view with its id in the
 * inflated layout, checking its type; no listeners are set. unbind clears all fourteen fields
 * once, and a second call throws.
 */
package com.misalia.android.ui.player.components;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.misalia.android.R;
import com.misalia.ui.buttonwithimage.ButtonWithImage;

public class PlayerInfoView_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind, and unbind uses it as its already-cleared flag.
   */
  private PlayerInfoView target;

  public PlayerInfoView_ViewBinding(PlayerInfoView target, View source) {
    this.target = target;

    // Each lookup is required: ButterKnife throws if the id is missing or the view is not of the
    // given class. The error names the field from the description string.
    target.vCoverLoader = Utils.findRequiredViewAsType(source, R.id.vg_covers, "field 'vCoverLoader'", ViewGroup.class);
    target.videoViewContainer = Utils.findRequiredViewAsType(source, R.id.video_view_container, "field 'videoViewContainer'", ViewGroup.class);
    target.ivTrackAlbumArt = Utils.findRequiredViewAsType(source, R.id.player_album_cover, "field 'ivTrackAlbumArt'", ImageView.class);
    target.ivTrackAlbumArtFull = Utils.findRequiredViewAsType(source, R.id.player_album_cover_full, "field 'ivTrackAlbumArtFull'", ImageView.class);
    target.ivSoundcloudGoPlus = Utils.findRequiredViewAsType(source, R.id.player_soundcloud_go_icon, "field 'ivSoundcloudGoPlus'", ImageView.class);
    target.ivBlurredTrackAlbumArt = Utils.findRequiredViewAsType(source, R.id.background_blurred_album_art, "field 'ivBlurredTrackAlbumArt'", ImageView.class);
    target.ivPartyPausedPill = Utils.findRequiredViewAsType(source, R.id.player_paused_pill, "field 'ivPartyPausedPill'", ImageView.class);
    target.flPlayerGuestMuted = Utils.findRequiredViewAsType(source, R.id.player_guest_muted, "field 'flPlayerGuestMuted'", FrameLayout.class);
    target.flPlayerHostPaused = Utils.findRequiredViewAsType(source, R.id.player_host_paused, "field 'flPlayerHostPaused'", FrameLayout.class);
    target.txtWaitingForSong = Utils.findRequiredViewAsType(source, R.id.tv_waiting_for_song, "field 'txtWaitingForSong'", TextView.class);
    target.flPlayerPausedOverlay = Utils.findRequiredViewAsType(source, R.id.player_paused_overlay, "field 'flPlayerPausedOverlay'", FrameLayout.class);
    target.btServiceLogin = Utils.findRequiredViewAsType(source, R.id.bt_service_login, "field 'btServiceLogin'", ButtonWithImage.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    // Uses plain findRequiredView with no cast, since this field is typed as View and any view
    // fits.
    target.speakerModeOverlay = Utils.findRequiredView(source, R.id.speaker_mode_overlay, "field 'speakerModeOverlay'");
  }

  @Override
  public void unbind() {
    PlayerInfoView target = this.target;
    // The target is copied to a local and the field nulled before anything is cleared, so a repeat
    // call stops at this check instead of writing to the view again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the target no longer holds references to views from the layout it was bound to.
    target.vCoverLoader = null;
    target.videoViewContainer = null;
    target.ivTrackAlbumArt = null;
    target.ivTrackAlbumArtFull = null;
    target.ivSoundcloudGoPlus = null;
    target.ivBlurredTrackAlbumArt = null;
    target.ivPartyPausedPill = null;
    target.flPlayerGuestMuted = null;
    target.flPlayerHostPaused = null;
    target.txtWaitingForSong = null;
    target.flPlayerPausedOverlay = null;
    target.btServiceLogin = null;
    target.tvDesc = null;
    target.speakerModeOverlay = null;
  }
}
