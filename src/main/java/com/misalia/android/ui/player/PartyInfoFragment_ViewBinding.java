/*
 * Connects a PartyInfoFragment to the views inside its layout. The constructor looks up each
 * required view by id, stores it in the matching fragment field and hooks three of them to
 * fragment click handlers: playlist, participants and live pill. unbind() then undoes all of this
 * once, clearing the fragment fields and detaching those three listeners.
 */
package com.misalia.android.ui.player;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.misalia.android.R;
import com.misalia.android.ui.player.components.ChatVideoToggleButton;
import com.misalia.android.ui.profile.ProfilePictureButton;
import com.misalia.android.ui.view.ChatPillFollowButton;
import com.misalia.android.ui.view.verifiedbadges.VerifiedTextViewChat;
import com.misalia.ui.buttonwithimage.ButtonWithImage;

public class PartyInfoFragment_ViewBinding implements Unbinder {
  /**
   * Holds the bound fragment until unbind() runs; null afterwards marks the binding as cleared.
   */
  private PartyInfoFragment target;

  /**
   * Kept only so unbind() can detach the click listener. Views without a listener are not stored
   * here.
   */
  private View playlistControlView;

  private View participantsView;

  private View liveView;

  /**
   * Every lookup is required. A missing id or a view of the wrong class makes the constructor
   * throw, and the fragment fields bound before that point stay set.
   */
  public PartyInfoFragment_ViewBinding(final PartyInfoFragment target, View source) {
    this.target = target;

    View view;
    // The description string is used only in the exception message if R.id.iv_playlist is missing
    // from source.
    view = Utils.findRequiredView(source, R.id.iv_playlist, "field 'ivPlaylist' and method 'onPlaylistControlClicked'");
    // castView checks the found view against ImageView and throws rather than leaving a mistyped
    // field.
    target.ivPlaylist = Utils.castView(view, R.id.iv_playlist, "field 'ivPlaylist'", ImageView.class);
    playlistControlView = view;
    // The anonymous listener captures the final target parameter, so the view keeps the fragment
    // reachable until unbind() replaces the listener. Debouncing drops a repeat click that arrives
    // before the main thread re-enables clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPlaylistControlClicked();
      }
    });
    target.tvPlaylistCount = Utils.findRequiredViewAsType(source, R.id.tv_playlist_count, "field 'tvPlaylistCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bt_participants, "field 'btParticipants' and method 'onParticipantsClicked'");
    target.btParticipants = Utils.castView(view, R.id.bt_participants, "field 'btParticipants'", ButtonWithImage.class);
    participantsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onParticipantsClicked();
      }
    });
    // Bound as a plain View with no cast, so any view class at R.id.vi_pill is accepted.
    target.viPill = Utils.findRequiredView(source, R.id.vi_pill, "field 'viPill'");
    view = Utils.findRequiredView(source, R.id.tv_pill, "field 'tvPill' and method 'onLiveClicked'");
    target.tvPill = Utils.castView(view, R.id.tv_pill, "field 'tvPill'", TextView.class);
    liveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLiveClicked();
      }
    });
    target.flPlaylist = Utils.findRequiredViewAsType(source, R.id.fl_playlist, "field 'flPlaylist'", FrameLayout.class);
    target.btnchatVideoToggle = Utils.findRequiredViewAsType(source, R.id.bt_chat_video_toggle, "field 'btnchatVideoToggle'", ChatVideoToggleButton.class);
    target.djProfilePicture = Utils.findRequiredViewAsType(source, R.id.profile_picture_chat_vip, "field 'djProfilePicture'", ProfilePictureButton.class);
    target.pillLayout = Utils.findRequiredViewAsType(source, R.id.vw_pill_layout, "field 'pillLayout'", LinearLayout.class);
    target.chatPillFollowButton = Utils.findRequiredViewAsType(source, R.id.chat_pill_follow_btn, "field 'chatPillFollowButton'", ChatPillFollowButton.class);
    target.verifiedTvHostName = Utils.findRequiredViewAsType(source, R.id.tv_live_host_name, "field 'verifiedTvHostName'", VerifiedTextViewChat.class);
    target.btResync = Utils.findRequiredViewAsType(source, R.id.button_resync, "field 'btResync'", ButtonWithImage.class);
  }

  @Override
  public void unbind() {
    PartyInfoFragment target = this.target;
    // A second unbind() call lands here because the first one nulled this.target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field resets so that a repeated call fails at the check above.
    this.target = null;

    target.ivPlaylist = null;
    target.tvPlaylistCount = null;
    target.btParticipants = null;
    target.viPill = null;
    target.tvPill = null;
    target.flPlaylist = null;
    target.btnchatVideoToggle = null;
    target.djProfilePicture = null;
    target.pillLayout = null;
    target.chatPillFollowButton = null;
    target.verifiedTvHostName = null;
    target.btResync = null;

    // Replacing each listener with null drops the captured fragment reference held by the view.
    // Without this, the views would keep the fragment reachable after unbinding.
    playlistControlView.setOnClickListener(null);
    playlistControlView = null;
    participantsView.setOnClickListener(null);
    participantsView = null;
    liveView.setOnClickListener(null);
    liveView = null;
  }
}
