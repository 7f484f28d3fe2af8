/*
 * Connects a PartyPlayerFragment to the player screen's views. The constructor finds each required
 * view by id and assigns it to a fragment field. It also attaches debounced click listeners to
 * twelve of those views, each forwarding to a no-argument fragment handler. The views carrying
 * listeners are also kept in this object's fields, because unbind() needs them to detach the
 * listeners after nulling the fragment's 24 bound fields. The binding is single-use: after
 * unbind(), any further call to unbind() throws.
 */
package com.misalia.android.ui.player;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.misalia.android.R;
import com.misalia.android.ui.player.components.PlayerInfoView;
import com.misalia.android.ui.player.components.SongInfoView;
import com.misalia.ui.buttonwithimage.ButtonWithImage;

public class PartyPlayerFragment_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and the first unbind(). unbind() reads and clears it to
   * detect a repeated call.
   */
  private PartyPlayerFragment target;

  /**
   * Each of the twelve View fields below pairs with one listener set in the constructor. unbind()
   * needs these references because the fragment's own fields are nulled first.
   */
  private View wholePlayerView;

  private View partySettingsView;

  private View leaveView;

  private View bluetoothView;

  private View volumeView;

  private View previousView;

  private View playView;

  private View nextView;

  private View repeatView;

  private View watermarkServiceView;

  private View watermarkLogoPlayerView;

  private View serviceLoginView;

  /**
   * The lookups run in a fixed sequence and stop at the first missing id or wrong view class with
   * an exception. Any fragment fields assigned before the failure remain set, and no later
   * listener is attached.
   */
  public PartyPlayerFragment_ViewBinding(final PartyPlayerFragment target, View source) {
    this.target = target;

    View view;
    // The whole player container is clickable too, so a tap on a child without its own listener
    // reaches onWholePlayerPressed through normal view click dispatch.
    view = Utils.findRequiredView(source, R.id.fl_player_view, "field 'flPlayerView' and method 'onWholePlayerPressed'");
    target.flPlayerView = Utils.castView(view, R.id.fl_player_view, "field 'flPlayerView'", FrameLayout.class);
    wholePlayerView = view;
    // The listener captures the final target, so the view holds a reference to the fragment until
    // unbind() swaps the listener for null.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onWholePlayerPressed();
      }
    });
    target.rlActionBar = Utils.findRequiredViewAsType(source, R.id.rl_action_bar, "field 'rlActionBar'", RelativeLayout.class);
    target.playerInfoView = Utils.findRequiredViewAsType(source, R.id.player_info_view, "field 'playerInfoView'", PlayerInfoView.class);
    // The error text names both the field and the handler, so a missing R.id.iv_party_settings
    // reports which binding failed.
    view = Utils.findRequiredView(source, R.id.iv_party_settings, "field 'ivPartySettings' and method 'onPartySettingClicked'");
    target.ivPartySettings = Utils.castView(view, R.id.iv_party_settings, "field 'ivPartySettings'", ImageView.class);
    partySettingsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPartySettingClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_leave, "field 'btLeave' and method 'onClientCloseClicked'");
    // Cast to ImageButton. A layout that declares a plain ImageView at R.id.bt_leave fails here.
    target.btLeave = Utils.castView(view, R.id.bt_leave, "field 'btLeave'", ImageButton.class);
    leaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClientCloseClicked();
      }
    });
    target.songInfoView = Utils.findRequiredViewAsType(source, R.id.song_info_view, "field 'songInfoView'", SongInfoView.class);
    // The field name differs from the id. Its description string says 'bluetoothIcon', which is
    // what an error message would show.
    view = Utils.findRequiredView(source, R.id.iv_bluetooth_icon, "field 'bluetoothIcon' and method 'onBluetoothPillClicked'");
    target.bluetoothIcon = Utils.castView(view, R.id.iv_bluetooth_icon, "field 'bluetoothIcon'", ImageView.class);
    bluetoothView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBluetoothPillClicked();
      }
    });
    // Views bound without a handler are looked up and cast in one call and are not kept in this
    // object.
    target.pbTrackProgress = Utils.findRequiredViewAsType(source, R.id.pb_track_progress, "field 'pbTrackProgress'", ProgressBar.class);
    target.layoutPlayerControls = Utils.findRequiredViewAsType(source, R.id.layout_player_controls, "field 'layoutPlayerControls'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_volume_btn, "field 'ivVolumeBtn' and method 'onPlayerVolumeClicked'");
    target.ivVolumeBtn = Utils.castView(view, R.id.iv_volume_btn, "field 'ivVolumeBtn'", ImageView.class);
    volumeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPlayerVolumeClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_previous_btn, "field 'ivPreviousBtn' and method 'onPreviousClicked'");
    target.ivPreviousBtn = Utils.castView(view, R.id.iv_previous_btn, "field 'ivPreviousBtn'", ImageView.class);
    previousView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPreviousClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_play_btn, "field 'ivPlayBtn' and method 'onPlayPauseClicked'");
    target.ivPlayBtn = Utils.castView(view, R.id.iv_play_btn, "field 'ivPlayBtn'", ImageView.class);
    playView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPlayPauseClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_next_btn, "field 'ivNextBtn' and method 'onNextClicked'");
    target.ivNextBtn = Utils.castView(view, R.id.iv_next_btn, "field 'ivNextBtn'", ImageView.class);
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNextClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_repeat_btn, "field 'ivRepeatBtn' and method 'onRepeatClicked'");
    target.ivRepeatBtn = Utils.castView(view, R.id.iv_repeat_btn, "field 'ivRepeatBtn'", ImageView.class);
    repeatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRepeatClicked();
      }
    });
    target.ivBgWaves = Utils.findRequiredViewAsType(source, R.id.iv_bg_waves, "field 'ivBgWaves'", ImageView.class);
    target.laPlayerAnimation = Utils.findRequiredViewAsType(source, R.id.la_player_animation, "field 'laPlayerAnimation'", LottieAnimationView.class);
    // Both watermark views call the same onWatermarkClicked handler. They still need separate
    // stored fields because each holds its own listener to detach.
    view = Utils.findRequiredView(source, R.id.iv_watermark_service, "field 'ivWatermarkService' and method 'onWatermarkClicked'");
    target.ivWatermarkService = Utils.castView(view, R.id.iv_watermark_service, "field 'ivWatermarkService'", ImageView.class);
    watermarkServiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onWatermarkClicked();
      }
    });
    target.flSongInfo = Utils.findRequiredViewAsType(source, R.id.fl_song_info, "field 'flSongInfo'", FrameLayout.class);
    target.tvMusicLibrary = Utils.findRequiredViewAsType(source, R.id.tv_music_library, "field 'tvMusicLibrary'", TextView.class);
    // Second view routed to onWatermarkClicked. A tap on either watermark view leads to the same
    // handler call.
    view = Utils.findRequiredView(source, R.id.iv_watermark_logo_player, "field 'ivWatermarkLogoPlayer' and method 'onWatermarkClicked'");
    target.ivWatermarkLogoPlayer = Utils.castView(view, R.id.iv_watermark_logo_player, "field 'ivWatermarkLogoPlayer'", ImageView.class);
    watermarkLogoPlayerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onWatermarkClicked();
      }
    });
    target.songProgress = Utils.findRequiredViewAsType(source, R.id.song_progress, "field 'songProgress'", LinearLayout.class);
    // The field is named for login, but the click calls onServiceUpgradeClick.
    view = Utils.findRequiredView(source, R.id.bt_service_login, "field 'btServiceLogin' and method 'onServiceUpgradeClick'");
    target.btServiceLogin = Utils.castView(view, R.id.bt_service_login, "field 'btServiceLogin'", ButtonWithImage.class);
    serviceLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onServiceUpgradeClick();
      }
    });
    // Typed only as ViewGroup, so any container class at R.id.rl_player_volume_seekbar passes the
    // cast.
    target.playerVolumeSeekBarContainer = Utils.findRequiredViewAsType(source, R.id.rl_player_volume_seekbar, "field 'playerVolumeSeekBarContainer'", ViewGroup.class);
    target.playerVolumeSeekBar = Utils.findRequiredViewAsType(source, R.id.sb_player_volume, "field 'playerVolumeSeekBar'", SeekBar.class);
  }

  @Override
  public void unbind() {
    PartyPlayerFragment target = this.target;
    // A second unbind() finds this.target already null and throws IllegalStateException instead of
    // trying to clear fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before anything else, so a call that fails partway still counts as unbound.
    this.target = null;

    // Every fragment field the constructor assigned is reset, 24 in total. The fragment must stop
    // using these views after unbind(), since each one is now null.
    target.flPlayerView = null;
    target.rlActionBar = null;
    target.playerInfoView = null;
    target.ivPartySettings = null;
    target.btLeave = null;
    target.songInfoView = null;
    target.bluetoothIcon = null;
    target.pbTrackProgress = null;
    target.layoutPlayerControls = null;
    target.ivVolumeBtn = null;
    target.ivPreviousBtn = null;
    target.ivPlayBtn = null;
    target.ivNextBtn = null;
    target.ivRepeatBtn = null;
    target.ivBgWaves = null;
    target.laPlayerAnimation = null;
    target.ivWatermarkService = null;
    target.flSongInfo = null;
    target.tvMusicLibrary = null;
    target.ivWatermarkLogoPlayer = null;
    target.songProgress = null;
    target.btServiceLogin = null;
    target.playerVolumeSeekBarContainer = null;
    target.playerVolumeSeekBar = null;

    // Each stored view gets a null listener, which drops the anonymous listener and the fragment
    // it captured. The stored reference is then cleared so this object no longer holds the view
    // either.
    wholePlayerView.setOnClickListener(null);
    wholePlayerView = null;
    partySettingsView.setOnClickListener(null);
    partySettingsView = null;
    leaveView.setOnClickListener(null);
    leaveView = null;
    bluetoothView.setOnClickListener(null);
    bluetoothView = null;
    volumeView.setOnClickListener(null);
    volumeView = null;
    previousView.setOnClickListener(null);
    previousView = null;
    playView.setOnClickListener(null);
    playView = null;
    nextView.setOnClickListener(null);
    nextView = null;
    repeatView.setOnClickListener(null);
    repeatView = null;
    watermarkServiceView.setOnClickListener(null);
    watermarkServiceView = null;
    // This is the second listener that targets onWatermarkClicked. Skipping it would leave the
    // logo view holding the fragment reference.
    watermarkLogoPlayerView.setOnClickListener(null);
    watermarkLogoPlayerView = null;
    // Last of the twelve detachments. Every stored click view is cleared by this point.
    serviceLoginView.setOnClickListener(null);
    serviceLoginView = null;
  }
}
