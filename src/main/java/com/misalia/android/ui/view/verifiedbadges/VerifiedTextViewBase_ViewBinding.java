/*
 * Binds the name and badge views of a VerifiedTextViewBase. The constructor looks both up by id in
 * the given view and fails if either is missing or of the wrong type; unbind sets them back to
 * null. Unbinding twice throws, because the target is dropped on the first call.
 */
package com.misalia.android.ui.view.verifiedbadges;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.misalia.android.R;

public class VerifiedTextViewBase_ViewBinding implements Unbinder {
  private VerifiedTextViewBase target;

  public VerifiedTextViewBase_ViewBinding(VerifiedTextViewBase target, View source) {
    this.target = target;

    target.profileName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'profileName'", TextView.class);
    target.verifiedBadge = Utils.findRequiredViewAsType(source, R.id.verified_badge_icon, "field 'verifiedBadge'", ImageView.class);
  }

  @Override
  public void unbind() {
    VerifiedTextViewBase target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.profileName = null;
    target.verifiedBadge = null;
  }
}
