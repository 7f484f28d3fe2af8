/*
 * Binds the speaker player screen's views to the activity's fields and wires its click handlers,
 * then clears those field references again on reset. inject looks up each view by id in the given
 * source, casts it to the field's declared type and stores it on the target; four of the lookups
 * also attach a listener that forwards to a handler method on the activity. reset only nulls the
 * fields, so it is meant to run after inject, once the views are no longer needed.
 */
package com.misalia.android.ui.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.misalia.android.R;
import com.misalia.android.ui.player.components.SongInfoView;
import com.devbrackets.android.exomedia.EMVideoView;
import com.dralanor.coffeeshop.view.ViewSelector;

// Generated code from Butter Knife. Do not modify!
public class SpeakerPlayerActivity$$ViewInjector {
  /**
   * Each lookup goes through Butter Knife's findRequiredView, which fails with an error naming the
   * quoted field or method when the id is absent from source, so every id here must exist in the
   * layout. A view of a different class than the field's type makes the cast throw
   * ClassCastException.
   */
  public static void inject(ButterKnife.Finder finder, final com.misalia.android.ui.activity.SpeakerPlayerActivity target, Object source) {
    View view;
    // The local view is reused for each binding that also needs a click listener, since the
    // listener has to be set on the same looked-up instance that is stored in the field.
    view = finder.findRequiredView(source, R.id.speaker_player_sync_button, "field 'btnSync' and method 'onSyncClicked'");
    target.btnSync = (ImageView) view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a rapid double
    // tap calls onSyncClicked only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onSyncClicked();
        }
      });
    target.masterName = (TextView) finder.findRequiredView(source, R.id.speaker_player_master_name, "field 'masterName'");
    target.container = (ViewGroup) finder.findRequiredView(source, R.id.speaker_player_container, "field 'container'");
    target.ivCoverAlbum = (ImageView) finder.findRequiredView(source, R.id.iv_cover_player, "field 'ivCoverAlbum'");
    target.songInfoView = (SongInfoView) finder.findRequiredView(source, R.id.speaker_player_song_info, "field 'songInfoView'");
    target.tvPoweredBy = (TextView) finder.findRequiredView(source, R.id.tv_song_info_powered_by, "field 'tvPoweredBy'");
    target.youtubeWatermark = (ImageView) finder.findRequiredView(source, R.id.img_watermark_youtube, "field 'youtubeWatermark'");
    target.vsLoading = (ViewSelector) finder.findRequiredView(source, R.id.vs_speaker_player_loading, "field 'vsLoading'");
    target.pbFullProgress = (ProgressBar) finder.findRequiredView(source, R.id.pb_speaker_player_full_progress, "field 'pbFullProgress'");
    // No cast is needed here because layoutHeader is declared as a plain View.
    target.layoutHeader = finder.findRequiredView(source, R.id.layout_speaker_player_header, "field 'layoutHeader'");
    target.layoutPlayerControl = (LinearLayout) finder.findRequiredView(source, R.id.layout_player_control, "field 'layoutPlayerControl'");
    target.ivCoverBlur = (ImageView) finder.findRequiredView(source, R.id.iv_blur_cover, "field 'ivCoverBlur'");
    target.txtWaitingForSong = (TextView) finder.findRequiredView(source, R.id.waiting_for_song_text, "field 'txtWaitingForSong'");
    view = finder.findRequiredView(source, R.id.speaker_player_close_btn, "field 'closeBtn' and method 'onCloseClicked'");
    target.closeBtn = (ImageView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onCloseClicked();
        }
      });
    target.videoView = (EMVideoView) finder.findRequiredView(source, R.id.video_view, "field 'videoView'");
    target.pbCoverProgress = (ProgressBar) finder.findRequiredView(source, R.id.pb_cover_progress, "field 'pbCoverProgress'");
    view = finder.findRequiredView(source, R.id.iv_playlist_control_switch, "field 'ivPlaylistControlSwitch' and method 'onPlaylistControlClicked'");
    target.ivPlaylistControlSwitch = (ImageView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onPlaylistControlClicked();
        }
      });
    target.flPartyQueueContainer = (FrameLayout) finder.findRequiredView(source, R.id.fl_party_queue_container, "field 'flPartyQueueContainer'");
    target.tvPlaylistControlSwitchCount = (TextView) finder.findRequiredView(source, R.id.tv_playlist_control_switch_count, "field 'tvPlaylistControlSwitchCount'");
    target.flPlaylistControlSwitchContainer = (FrameLayout) finder.findRequiredView(source, R.id.fl_playlist_control_switch_container, "field 'flPlaylistControlSwitchContainer'");
    target.tvPartyQueueTitle = (TextView) finder.findRequiredView(source, R.id.tv_party_queue_title, "field 'tvPartyQueueTitle'");
    // The invite button has no field on the activity; it is looked up only to attach its listener,
    // so reset has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.speaker_invite_friends_btn, "method 'onInviteClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onInviteClicked();
        }
      });
  }

  /**
   * Only the field references are cleared; the click listeners set in inject stay attached to
   * their views and still hold the target.
   */
  public static void reset(com.misalia.android.ui.activity.SpeakerPlayerActivity target) {
    target.btnSync = null;
    target.masterName = null;
    target.container = null;
    target.ivCoverAlbum = null;
    target.songInfoView = null;
    target.tvPoweredBy = null;
    target.youtubeWatermark = null;
    target.vsLoading = null;
    target.pbFullProgress = null;
    target.layoutHeader = null;
    target.layoutPlayerControl = null;
    target.ivCoverBlur = null;
    target.txtWaitingForSong = null;
    target.closeBtn = null;
    target.videoView = null;
    target.pbCoverProgress = null;
    target.ivPlaylistControlSwitch = null;
    target.flPartyQueueContainer = null;
    target.tvPlaylistControlSwitchCount = null;
    target.flPlaylistControlSwitchContainer = null;
    target.tvPartyQueueTitle = null;
  }
}
