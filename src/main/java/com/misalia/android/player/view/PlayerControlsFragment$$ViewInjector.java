/*
 * Binds 31 view fields of a PlayerControlsFragment by id from the given source and attaches
 * debounced click listeners to nine views, which call the fragment's click methods. Two pairs of
 * views share a method: both next buttons call onNextClicked, and both share buttons call
 * onPlayerSharePartyCodeClicked. One share button is bound only for its click and has no field.
 * reset nulls the same 31 fields and leaves the listeners on the views.
 */
package com.misalia.android.player.view;

import butterknife.ButterKnife;

import com.misalia.android.R;

public class PlayerControlsFragment$$ViewInjector {
  /**
   * Every lookup is required, so a layout lacking any of these ids makes Butter Knife fail with
   * the quoted field or method text; target is final so the anonymous listeners can call it.
   */
  public static void inject(ButterKnife.Finder finder, final com.misalia.android.player.view.PlayerControlsFragment target, Object source) {
    // Reused for each view that needs both a field and a click listener, so the listener goes on
    // the same instance that is stored in the field.
    android.view.View view;
    target.container = finder.findRequiredView(source, R.id.fl_main_container, "field 'container'");
    target.ivCoverMinimized = (android.widget.ImageView) finder.findRequiredView(source, R.id.iv_party_list_cover, "field 'ivCoverMinimized'");
    target.ivCoverBlur = (android.widget.ImageView) finder.findRequiredView(source, R.id.iv_cover_blur, "field 'ivCoverBlur'");
    view = finder.findRequiredView(source, R.id.iv_speakers_collapsed_next, "field 'ivSpeakersCollapsedNextBtn' and method 'onNextClicked'");
    target.ivSpeakersCollapsedNextBtn = (android.widget.ImageView) view;
    // The debouncing listener drops further clicks that arrive while an earlier debounced click is
    // still being handled, so a burst of taps on skip runs onNextClicked once.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onNextClicked();
      }
    });
    // The collapsed share button; the expanded share button further down runs the same method.
    view = finder.findRequiredView(source, R.id.ib_player_collapsed_share, "field 'ivPlayerCollapsedShareBtn' and method 'onPlayerSharePartyCodeClicked'");
    target.ivPlayerCollapsedShareBtn = (android.widget.ImageView) view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onPlayerSharePartyCodeClicked();
      }
    });
    // The expanded next button; it and the collapsed next button both trigger onNextClicked, and
    // the fragment enables or disables the two together.
    view = finder.findRequiredView(source, R.id.ib_next, "field 'ivNextBtn' and method 'onNextClicked'");
    target.ivNextBtn = (android.widget.ImageView) view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onNextClicked();
      }
    });
    // Plain lookups cast to the field type; a view of a different class at that id fails here with
    // a ClassCastException.
    target.controlsBar = (android.view.ViewGroup) finder.findRequiredView(source, R.id.ll_top_controls, "field 'controlsBar'");
    target.playerInfoView = (com.misalia.android.player.view.components.PlayerInfoView) finder.findRequiredView(source, R.id.view_player_info, "field 'playerInfoView'");
    target.layoutInfo = (android.widget.LinearLayout) finder.findRequiredView(source, R.id.ll_info, "field 'layoutInfo'");
    target.layoutPlayerInfoTitle = (android.widget.RelativeLayout) finder.findRequiredView(source, R.id.fl_share_playing_title, "field 'layoutPlayerInfoTitle'");
    target.ivCoverAlbum = (android.widget.ImageView) finder.findRequiredView(source, R.id.iv_party_maximized_cover, "field 'ivCoverAlbum'");
    target.viewTransient = finder.findRequiredView(source, R.id.view_transparent, "field 'viewTransient'");
    target.songInfoView = (com.misalia.android.player.view.components.SongInfoView) finder.findRequiredView(source, R.id.view_song_info, "field 'songInfoView'");
    target.layoutPlayerControls = (android.widget.RelativeLayout) finder.findRequiredView(source, R.id.ll_player_controls, "field 'layoutPlayerControls'");
    target.layoutSkipBtn = (android.widget.FrameLayout) finder.findRequiredView(source, R.id.fl_skip_btn, "field 'layoutSkipBtn'");
    target.pbMiniProgress = (android.widget.ProgressBar) finder.findRequiredView(source, R.id.pb_mini, "field 'pbMiniProgress'");
    target.pbFullProgress = (android.widget.ProgressBar) finder.findRequiredView(source, R.id.pb_normal, "field 'pbFullProgress'");
    target.pbCoverProgress = (android.widget.ProgressBar) finder.findRequiredView(source, R.id.pb_party_cover, "field 'pbCoverProgress'");
    target.tvPoweredBy = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_powered_by, "field 'tvPoweredBy'");
    // The end, Instagram and Snapchat buttons each get their own handler; which of them is visible
    // is decided by the fragment, not here.
    view = finder.findRequiredView(source, R.id.ib_player_end, "field 'endPlayerBtn' and method 'onEndPartyClicked'");
    target.endPlayerBtn = (android.widget.ImageView) view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onEndPartyClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.ib_player_instagram, "field 'instagramPlayerBtn' and method 'onInstagramClicked'");
    target.instagramPlayerBtn = (android.widget.ImageView) view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onInstagramClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.ib_player_snapchat, "field 'snapchatPlayerBtn' and method 'onSnapchatClicked'");
    target.snapchatPlayerBtn = (android.widget.ImageView) view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onSnapchatClicked();
      }
    });
    // The cover video view comes from the ExoMedia library and is handed, along with the cover
    // images and progress bars, to the fragment's cover player.
    target.videoView = (com.devbrackets.android.exomedia.EMVideoView) finder.findRequiredView(source, R.id.cover_video, "field 'videoView'");
    target.rlTopControls = (android.widget.RelativeLayout) finder.findRequiredView(source, R.id.collapsed_controls, "field 'rlTopControls'");
    // The hide button collapses the sliding panel through onHideClicked.
    view = finder.findRequiredView(source, R.id.ib_hide, "field 'ivHide' and method 'onHideClicked'");
    target.ivHide = (android.widget.ImageView) view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onHideClicked();
      }
    });
    // The playlist switch toggles the party queue container and its title, which are bound a few
    // lines below.
    view = finder.findRequiredView(source, R.id.iv_playlist_control_switch, "field 'ivPlaylistControlSwitch' and method 'onPlaylistControlClicked'");
    target.ivPlaylistControlSwitch = (android.widget.ImageView) view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onPlaylistControlClicked();
      }
    });
    // Queue overlay views: the container, its list, the count text beside the switch and the
    // title; the fragment passes the list and the count text to its queue presenter.
    target.flPartyQueueContainer = (android.widget.FrameLayout) finder.findRequiredView(source, R.id.fl_party_queue_container, "field 'flPartyQueueContainer'");
    target.rvPartyQueue = (android.support.v7.widget.RecyclerView) finder.findRequiredView(source, R.id.rv_party_queue, "field 'rvPartyQueue'");
    target.tvPlaylistControlSwitchCount = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_playlist_control_switch_count, "field 'tvPlaylistControlSwitchCount'");
    target.tvPartyQueueTitle = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_party_queue_title, "field 'tvPartyQueueTitle'");
    target.flCoverVideoContainer = (android.widget.FrameLayout) finder.findRequiredView(source, R.id.cover_container, "field 'flCoverVideoContainer'");
    // Bound only for its click and never stored in a field, so reset has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.ib_player_share, "method 'onPlayerSharePartyCodeClicked'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onPlayerSharePartyCodeClicked();
      }
    });
  }

  /**
   * Only field references are cleared; the views keep the click listeners set in inject, and those
   * still point at target.
   */
  public static void reset(com.misalia.android.player.view.PlayerControlsFragment target) {
    target.container = null;
    target.ivCoverMinimized = null;
    target.ivCoverBlur = null;
    target.ivSpeakersCollapsedNextBtn = null;
    target.ivPlayerCollapsedShareBtn = null;
    target.ivNextBtn = null;
    target.controlsBar = null;
    target.playerInfoView = null;
    target.layoutInfo = null;
    target.layoutPlayerInfoTitle = null;
    target.ivCoverAlbum = null;
    target.viewTransient = null;
    target.songInfoView = null;
    target.layoutPlayerControls = null;
    target.layoutSkipBtn = null;
    target.pbMiniProgress = null;
    target.pbFullProgress = null;
    target.pbCoverProgress = null;
    target.tvPoweredBy = null;
    target.endPlayerBtn = null;
    target.instagramPlayerBtn = null;
    target.snapchatPlayerBtn = null;
    target.videoView = null;
    target.rlTopControls = null;
    target.ivHide = null;
    target.ivPlaylistControlSwitch = null;
    target.flPartyQueueContainer = null;
    target.rvPartyQueue = null;
    target.tvPlaylistControlSwitchCount = null;
    target.tvPartyQueueTitle = null;
    target.flCoverVideoContainer = null;
  }
}
