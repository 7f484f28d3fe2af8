/*
 * Fills the login row holder's service icon and login button from the source view, and nulls both
 * again in reset.
 */
package com.misalia.android.music;

import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife.Finder;

import com.misalia.android.R;

public class SearchResultAdapter$LoginViewHolder$$ViewInjector {
  public static void inject(Finder finder, final SearchResultAdapter$LoginViewHolder target, Object source) {
    // Both views are required, so a missing id makes the lookup fail, and the error names the
    // field.
    target.ivService = (ImageView) finder.findRequiredView(source, R.id.iv_service, "field 'ivService'");
    target.btnLogin = (LinearLayout) finder.findRequiredView(source, R.id.btn_login, "field 'btnLogin'");
  }

  public static void reset(SearchResultAdapter$LoginViewHolder target) {
    target.ivService = null;
    target.btnLogin = null;
  }
}
