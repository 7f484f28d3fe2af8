/*
 * Looks up the four views of PartyPermissionsActivity in the inflated layout and stores them in
 * its fields, after the base toolbar bindings, then clears them again on unbind. ButterKnife's
 * findRequiredViewAsType throws an exception naming the field when an id is missing or has the
 * wrong view type.
 */
package com.misalia.android.ui.party.settings.permissions;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.misalia.android.R;
import com.misalia.android.ui.activity.BaseToolbarActivity_ViewBinding;

public class PartyPermissionsActivity_ViewBinding extends BaseToolbarActivity_ViewBinding {
  private PartyPermissionsActivity target;

  public PartyPermissionsActivity_ViewBinding(PartyPermissionsActivity target, View source) {
    super(target, source);

    this.target = target;

    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seek_bar, "field 'seekBar'", SeekBar.class);
    target.lottieAnimation = Utils.findRequiredViewAsType(source, R.id.lottie_animation, "field 'lottieAnimation'", LottieAnimationView.class);
    target.permissionTitle = Utils.findRequiredViewAsType(source, R.id.permission_title, "field 'permissionTitle'", TextView.class);
    target.permissionDesc = Utils.findRequiredViewAsType(source, R.id.permission_desc, "field 'permissionDesc'", TextView.class);
  }

  @Override
  public void unbind() {
    PartyPermissionsActivity target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.seekBar = null;
    target.lottieAnimation = null;
    target.permissionTitle = null;
    target.permissionDesc = null;

    // This class's fields are cleared before the base class clears its own.
    super.unbind();
  }
}
