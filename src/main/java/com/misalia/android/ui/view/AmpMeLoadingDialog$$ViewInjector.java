/*
 * Looks up the required view with id cancel_button in the source and stores it in the dialog's
 * buttonWithImage field. reset sets that field back to null.
 */
package com.misalia.android.ui.view;

import android.view.View;

import butterknife.ButterKnife;

import com.misalia.android.R;

public class AmpMeLoadingDialog$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.misalia.android.ui.view.AmpMeLoadingDialog target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.cancel_button, "field 'buttonWithImage'");
    target.buttonWithImage = (com.misalia.android.ui.view.ButtonWithImage)view;
  }

  public static void reset(com.misalia.android.ui.view.AmpMeLoadingDialog target) {
    target.buttonWithImage = null;
  }
}
