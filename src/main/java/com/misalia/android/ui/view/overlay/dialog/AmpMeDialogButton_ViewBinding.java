/*
 * ButterKnife binding for AmpMeDialogButton. The constructor resolves the container, icon and
 * auto-fitting text view by id within source and stores them in the target's fields, failing if
 * any is missing or has another type. unbind clears the target reference and all three fields; a
 * second call throws IllegalStateException.
 */
package com.misalia.android.ui.view.overlay.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.misalia.android.R;

import me.grantland.widget.AutofitTextView;

public class AmpMeDialogButton_ViewBinding implements Unbinder {
  private AmpMeDialogButton target;

  public AmpMeDialogButton_ViewBinding(AmpMeDialogButton target, View source) {
    this.target = target;

    target.llContainer = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'llContainer'", LinearLayout.class);
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    target.tvText = Utils.findRequiredViewAsType(source, R.id.tv_text, "field 'tvText'", AutofitTextView.class);
  }

  @Override
  public void unbind() {
    AmpMeDialogButton target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llContainer = null;
    target.ivIcon = null;
    target.tvText = null;
  }
}
