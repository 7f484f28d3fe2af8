/*
 * ButterKnife binder that fills EmptyView's image field from the inflated view and clears it again
 * on unbind.
 */
package com.misalia.android.ui.player.search;

import android.view.View;
import android.widget.ImageView;

import com.misalia.android.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class EmptyView_ViewBinding implements Unbinder {
  private EmptyView target;

  public EmptyView_ViewBinding(EmptyView target, View source) {
    this.target = target;

    // The view with R.id.empty_image must exist and be an ImageView, or the lookup fails.
    target.emptyImage = Utils.findRequiredViewAsType(source, R.id.empty_image, "field 'emptyImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    EmptyView target = this.target;
    // A second unbind throws, since the first one cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.emptyImage = null;
  }
}
