/*
 * Connects the dialog's button and text fields to views looked up by id in the given source,
 * failing if either is missing or of another type. unbind nulls both fields, and a second unbind
 * throws.
 */
package com.misalia.android.ui.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.misalia.android.R;
import com.misalia.ui.buttonwithimage.ButtonWithImage;

public class AmpMeCancelActionDialog_ViewBinding implements Unbinder {
  private AmpMeCancelActionDialog target;

  public AmpMeCancelActionDialog_ViewBinding(AmpMeCancelActionDialog target, View source) {
    this.target = target;

    target.buttonWithImage = Utils.findRequiredViewAsType(source, R.id.btnImage, "field 'buttonWithImage'", ButtonWithImage.class);
    target.tvText = Utils.findRequiredViewAsType(source, R.id.tvText, "field 'tvText'", TextView.class);
  }

  @Override
  public void unbind() {
    AmpMeCancelActionDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.buttonWithImage = null;
    target.tvText = null;
  }
}
