/*
 * Binds the permission card's five views by id in inject and clears the same five in reset. Each
 * lookup is required, so the layout must contain all of them.
 */
package com.misalia.android.ui.home.discovery;

import android.support.constraint.ConstraintLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.misalia.android.R;
import com.misalia.android.ui.view.ButtonWithImage;

public class PermissionCardView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, PermissionCardView target, Object source) {
    target.clBody = (ConstraintLayout) finder.findRequiredView(source, R.id.cl_body, "field 'clBody'");
    target.ivIcon = (ImageView) finder.findRequiredView(source, R.id.iv_icon, "field 'ivIcon'");
    target.tvPermissionTitle = (TextView) finder.findRequiredView(source, R.id.tv_permission_title, "field 'tvPermissionTitle'");
    target.tvPermissionText = (TextView) finder.findRequiredView(source, R.id.tv_permission_text, "field 'tvPermissionText'");
    // The view at this id must be of the app's own button type, or the cast fails.
    target.btAllow = (ButtonWithImage) finder.findRequiredView(source, R.id.bt_allow, "field 'btAllow'");
  }

  public static void reset(PermissionCardView target) {
    target.clBody = null;
    target.ivIcon = null;
    target.tvPermissionTitle = null;
    target.tvPermissionText = null;
    target.btAllow = null;
  }
}
