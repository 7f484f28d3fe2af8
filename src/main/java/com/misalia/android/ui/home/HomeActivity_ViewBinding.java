/*
 * Binds HomeActivity's view fields to views found by id in the given source view and clears them
 * again on unbind. The constructor fills every bound field at once, and unbind nulls the same
 * fields and can run only once per binding.
 */
package com.misalia.android.ui.home;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.misalia.android.R;
import com.misalia.android.ui.profile.CurrentProfilePictureButton;
import com.misalia.android.ui.view.NestedScrollViewWithPosition;
import com.misalia.ui.fabulous.FabulousLayout;

import me.grantland.widget.AutofitTextView;

public class HomeActivity_ViewBinding implements Unbinder {
  private HomeActivity target;

  /**
   * Each lookup fails with an exception if the id is missing from source or the view has the wrong
   * type. The quoted field name is used in that error message.
   */
  public HomeActivity_ViewBinding(HomeActivity target, View source) {
    this.target = target;

    target.profilePictureButton = Utils.findRequiredViewAsType(source, R.id.activityMainCurrentProfileImageButton, "field 'profilePictureButton'", CurrentProfilePictureButton.class);
    target.connectionStatusBanner = Utils.findRequiredViewAsType(source, R.id.activityMainConnectionStatusParent, "field 'connectionStatusBanner'", ConstraintLayout.class);
    target.tvConnectionStatusTitle = Utils.findRequiredViewAsType(source, R.id.activityMainConnectionStatusTitle, "field 'tvConnectionStatusTitle'", AutofitTextView.class);
    target.layoutHome = Utils.findRequiredViewAsType(source, R.id.activityMainRootView, "field 'layoutHome'", ViewGroup.class);
    // Uses findRequiredView without a type, since viTopGradient is declared as a plain View.
    target.viTopGradient = Utils.findRequiredView(source, R.id.viewTopGradient, "field 'viTopGradient'");
    target.svDiscoveryView = Utils.findRequiredViewAsType(source, R.id.activityMainDiscoverySvParent, "field 'svDiscoveryView'", NestedScrollViewWithPosition.class);
    target.flProfileContainer = Utils.findRequiredViewAsType(source, R.id.activityMainProfileFl, "field 'flProfileContainer'", FrameLayout.class);
    target.fabulousLayout = Utils.findRequiredViewAsType(source, R.id.fabulousLayout, "field 'fabulousLayout'", FabulousLayout.class);
    target.llCreateParty = Utils.findRequiredViewAsType(source, R.id.activityMainPane, "field 'llCreateParty'", LinearLayout.class);
  }

  /**
   * target is nulled before the fields are cleared, so a second unbind call throws "Bindings
   * already cleared." instead of running twice.
   */
  @Override
  public void unbind() {
    HomeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.profilePictureButton = null;
    target.connectionStatusBanner = null;
    target.tvConnectionStatusTitle = null;
    target.layoutHome = null;
    target.viTopGradient = null;
    target.svDiscoveryView = null;
    target.flProfileContainer = null;
    target.fabulousLayout = null;
    target.llCreateParty = null;
  }
}
