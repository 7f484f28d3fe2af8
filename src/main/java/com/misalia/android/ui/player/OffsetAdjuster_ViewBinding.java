/*
 * Binds OffsetAdjuster's four view fields to views found by id in the given source view, and
 * clears them again on unbind. findRequiredViewAsType throws if an id is absent or has the wrong
 * type, and the field name in each string appears in that message.
 */
package com.misalia.android.ui.player;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.misalia.android.R;

public class OffsetAdjuster_ViewBinding implements Unbinder {
  private OffsetAdjuster target;

  public OffsetAdjuster_ViewBinding(OffsetAdjuster target, View source) {
    this.target = target;

    target.tvOffset = Utils.findRequiredViewAsType(source, R.id.tv_offset, "field 'tvOffset'", TextView.class);
    target.ivPlus = Utils.findRequiredViewAsType(source, R.id.iv_plus, "field 'ivPlus'", ImageButton.class);
    target.ivMinus = Utils.findRequiredViewAsType(source, R.id.iv_minus, "field 'ivMinus'", ImageButton.class);
    target.tvDebugTotalOffset =
        Utils.findRequiredViewAsType(source, R.id.tv_debug_total_offset, "field 'tvDebugTotalOffset'", TextView.class);
  }

  @Override
  public void unbind() {
    OffsetAdjuster target = this.target;
    // A second unbind throws, because the first one clears the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvOffset = null;
    target.ivPlus = null;
    target.ivMinus = null;
    target.tvDebugTotalOffset = null;
  }
}
