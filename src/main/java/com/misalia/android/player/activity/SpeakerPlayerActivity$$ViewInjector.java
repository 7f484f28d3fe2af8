/*
 * Wires the speaker player screen's views into SpeakerPlayerActivity fields and attaches its click
 * handlers. inject finds each view by id through the Finder, casts it and stores it. For eight
 * clickable views it also attaches a DebouncingOnClickListener that calls the matching activity
 * method. The join-party close icon and the top close icon share onCloseClicked, and the more-info
 * text gets a listener but no field. reset nulls the 28 stored fields and leaves the listeners on
 * their views.
 */
package com.misalia.android.player.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

import com.misalia.android.R;
import com.misalia.android.player.view.components.SongInfoView;
import com.devbrackets.android.exomedia.EMVideoView;
import com.dralanor.coffeeshop.view.ViewSelector;

public class SpeakerPlayerActivity$$ViewInjector {
  /**
   * target is final so the anonymous listeners can capture it. Each listener keeps a reference to
   * the activity for as long as its view holds the listener.
   */
  public static void inject(Finder finder, final SpeakerPlayerActivity target, Object source) {
    // Reused for every view that needs both a field and a listener, so the listener goes on the
    // same view that was stored.
    View view;
    view = finder.findRequiredView(source, R.id.btnSync, "field 'btnSync' and method 'onSyncClicked'");
    target.btnSync = (ImageView) view;
    // ButterKnife's debouncing listener ignores a click that arrives right after an accepted one,
    // so a quick double tap opens the sync dialog only once.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onSyncClicked();
        }
      });
    // Field-only lookups. A cast throws ClassCastException if the layout uses another widget type
    // for the id.
    target.masterName = (TextView) finder.findRequiredView(source, R.id.masterName, "field 'masterName'");
    target.container = (ViewGroup) finder.findRequiredView(source, R.id.container, "field 'container'");
    target.ivCoverAlbum = (ImageView) finder.findRequiredView(source, R.id.iv_speaker_player_cover_album, "field 'ivCoverAlbum'");
    target.songInfoView = (SongInfoView) finder.findRequiredView(source, R.id.v_speaker_player_song_info, "field 'songInfoView'");
    target.tvPoweredBy = (TextView) finder.findRequiredView(source, R.id.tv_poweredby, "field 'tvPoweredBy'");
    target.vsLoading = (ViewSelector) finder.findRequiredView(source, R.id.vs_speaker_player_loading, "field 'vsLoading'");
    target.progressBar = (ProgressBar) finder.findRequiredView(source, R.id.progress_speaker_player_progressbar, "field 'progressBar'");
    target.pbFullProgress = (ProgressBar) finder.findRequiredView(source, R.id.pb_full_progress, "field 'pbFullProgress'");
    // Kept as a plain View, so no cast is needed.
    target.layoutHeader = finder.findRequiredView(source, R.id.layout_header, "field 'layoutHeader'");
    target.layoutPlayerControl = (LinearLayout) finder.findRequiredView(source, R.id.ll_button, "field 'layoutPlayerControl'");
    target.ivCoverBlur = (ImageView) finder.findRequiredView(source, R.id.video_cover, "field 'ivCoverBlur'");
    // The next block binds iv_close to topCloseBtn with this same handler. Both buttons therefore
    // leave the party by the same path.
    view = finder.findRequiredView(source, R.id.iv_join_party_close, "field 'closeBtn' and method 'onCloseClicked'");
    target.closeBtn = (ImageView) view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onCloseClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.iv_close, "field 'topCloseBtn' and method 'onCloseClicked'");
    target.topCloseBtn = (ImageView) view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onCloseClicked();
        }
      });
    // The activity decides whether these two buttons are visible based on which apps are
    // installed.
    view = finder.findRequiredView(source, R.id.iv_sc, "field 'snapchatPlayerBtn' and method 'onSnapchatClicked'");
    target.snapchatPlayerBtn = (ImageView) view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onSnapchatClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.iv_ig, "field 'instagramPlayerBtn' and method 'onInstagramClicked'");
    target.instagramPlayerBtn = (ImageView) view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onInstagramClicked();
        }
      });
    target.joinPartyHostSongName = (TextView) finder.findRequiredView(source, R.id.tv_join_party_host_song, "field 'joinPartyHostSongName'");
    target.joinPartyHostName = (TextView) finder.findRequiredView(source, R.id.tv_join_party_host_name, "field 'joinPartyHostName'");
    // onCancelPartyClicked disables this button, and the activity reads its enabled state as its
    // cancelling flag.
    view = finder.findRequiredView(source, R.id.tv_join_party_cancel, "field 'joinPartyCancelBtn' and method 'onCancelPartyClicked'");
    target.joinPartyCancelBtn = (TextView) view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onCancelPartyClicked();
        }
      });
    target.joinPartyCoverImage = (ImageView) finder.findRequiredView(source, R.id.iv_join_party_host_cover, "field 'joinPartyCoverImage'");
    target.videoView = (EMVideoView) finder.findRequiredView(source, R.id.video_exoplayer, "field 'videoView'");
    target.pbCoverProgress = (ProgressBar) finder.findRequiredView(source, R.id.pb_cover_progress, "field 'pbCoverProgress'");
    // Taps here switch between the party queue and the player content.
    view = finder.findRequiredView(source, R.id.iv_control_playlist_switch, "field 'ivPlaylistControlSwitch' and method 'onPlaylistControlClicked'");
    target.ivPlaylistControlSwitch = (ImageView) view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onPlaylistControlClicked();
        }
      });
    target.flPartyQueueContainer = (FrameLayout) finder.findRequiredView(source, R.id.fl_party_queue_container, "field 'flPartyQueueContainer'");
    target.rvPartyQueue = (RecyclerView) finder.findRequiredView(source, R.id.rv_party_queue, "field 'rvPartyQueue'");
    target.tvPlaylistControlSwitchCount = (TextView) finder.findRequiredView(source, R.id.tv_playlistcontrol_count, "field 'tvPlaylistControlSwitchCount'");
    target.flPlaylistControlSwitchContainer = (FrameLayout) finder.findRequiredView(source, R.id.fl_playlist_control_switch_container, "field 'flPlaylistControlSwitchContainer'");
    target.flJoiningParty = (FrameLayout) finder.findRequiredView(source, R.id.fl_join_a_party, "field 'flJoiningParty'");
    // Only a listener is attached. The lookup text names just the method because no field holds
    // this view.
    view = finder.findRequiredView(source, R.id.tv_speaker_player_more_info, "method 'onInviteClicked'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onInviteClicked();
        }
      });
  }

  /**
   * Clears the fields only. The listeners set in inject stay on their views.
   */
  public static void reset(SpeakerPlayerActivity target) {
    target.btnSync = null;
    target.masterName = null;
    target.container = null;
    target.ivCoverAlbum = null;
    target.songInfoView = null;
    target.tvPoweredBy = null;
    target.vsLoading = null;
    target.progressBar = null;
    target.pbFullProgress = null;
    target.layoutHeader = null;
    target.layoutPlayerControl = null;
    target.ivCoverBlur = null;
    target.closeBtn = null;
    target.topCloseBtn = null;
    target.snapchatPlayerBtn = null;
    target.instagramPlayerBtn = null;
    target.joinPartyHostSongName = null;
    target.joinPartyHostName = null;
    target.joinPartyCancelBtn = null;
    target.joinPartyCoverImage = null;
    target.videoView = null;
    target.pbCoverProgress = null;
    target.ivPlaylistControlSwitch = null;
    target.flPartyQueueContainer = null;
    target.rvPartyQueue = null;
    target.tvPlaylistControlSwitchCount = null;
    target.flPlaylistControlSwitchContainer = null;
    target.flJoiningParty = null;
  }
}
