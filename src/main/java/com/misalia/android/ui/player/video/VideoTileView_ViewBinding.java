/*
 * Connects VideoTileView's six view fields and its two click handlers to views found in the
 * inflated tile layout, and clears them again on unbind. Each lookup is required, so a missing id
 * or wrong view type fails at construction with a message naming the field or method.
 */
package com.misalia.android.ui.player.video;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.misalia.android.R;
import com.twilio.video.VideoView;

public class VideoTileView_ViewBinding implements Unbinder {
  private VideoTileView target;

  /**
   * Kept so unbind can remove the listener from the mute icon.
   */
  private View muteView;

  private View permissionsClickView;

  public VideoTileView_ViewBinding(final VideoTileView target, View source) {
    this.target = target;

    View view;
    target.permissionsView = Utils.findRequiredViewAsType(source, R.id.missing_permission_container, "field 'permissionsView'", ViewGroup.class);
    // The mute icon is both a field and a click target, so it is found once, cast to ImageView,
    // then given the listener.
    view = Utils.findRequiredView(source, R.id.ic_video_item_mic_off, "field 'muteImageView' and method 'onMuteClicked'");
    target.muteImageView = Utils.castView(view, R.id.ic_video_item_mic_off, "field 'muteImageView'", ImageView.class);
    muteView = view;
    // Debounced: a click right after another is dropped before onMuteClicked runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onMuteClicked();
      }
    });
    target.blockedImageView = Utils.findRequiredViewAsType(source, R.id.ic_blocked, "field 'blockedImageView'", ImageView.class);
    target.videoView = Utils.findRequiredViewAsType(source, R.id.render, "field 'videoView'", VideoView.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.iv_thumb_overlay, "field 'imageView'", ImageView.class);
    target.loading = Utils.findRequiredViewAsType(source, R.id.progress, "field 'loading'", ProgressBar.class);
    // Only a click target; permissionsView is bound to a different id,
    // missing_permission_container.
    view = Utils.findRequiredView(source, R.id.fl_missing_permission, "method 'onPermissionsClicked'");
    permissionsClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onPermissionsClicked();
      }
    });
  }

  @Override
  public void unbind() {
    VideoTileView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is cleared first, so a second unbind always throws above.
    this.target = null;

    target.permissionsView = null;
    target.muteImageView = null;
    target.blockedImageView = null;
    target.videoView = null;
    target.imageView = null;
    target.loading = null;

    // Removing the listeners stops the views from calling into the tile after unbind.
    muteView.setOnClickListener(null);
    muteView = null;
    permissionsClickView.setOnClickListener(null);
    permissionsClickView = null;
  }
}
