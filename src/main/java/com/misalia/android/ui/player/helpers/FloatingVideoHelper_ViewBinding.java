/*
 * Finds the helper's two FrameLayouts by id in the inflated overlay, assigns them to its fields,
 * and clears them again on unbind.
 */
package com.misalia.android.ui.player.helpers;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.misalia.android.R;

public class FloatingVideoHelper_ViewBinding implements Unbinder {
  private FloatingVideoHelper target;

  public FloatingVideoHelper_ViewBinding(FloatingVideoHelper target, View source) {
    this.target = target;

    // Fails if the id is missing or the view has another type; the message names the field.
    target.videoViewContainer = Utils.findRequiredViewAsType(source, R.id.fl_video_root, "field 'videoViewContainer'", FrameLayout.class);
    target.flCloseButton = Utils.findRequiredViewAsType(source, R.id.fl_close_btn, "field 'flCloseButton'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    FloatingVideoHelper target = this.target;
    // A second unbind throws because the first one cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoViewContainer = null;
    target.flCloseButton = null;
  }
}
