/*
 * Binds the views of a HomeActivity2 to its fields and clears them again. inject looks up each id
 * in source through the finder, casts the view to the field's type and assigns it directly, so the
 * fields in HomeActivity2 must not be private. reset drops every reference that inject set.
 */
package com.misalia.android.ui.home;

import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.misalia.android.R;
import com.misalia.android.ui.home.discovery.DiscoveryView;
import com.misalia.android.ui.profile.CurrentProfilePictureButton;
import com.dralanor.coffeeshop.view.ViewSelector;

import me.grantland.widget.AutofitTextView;

public class HomeActivity2$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final HomeActivity2 target, Object source) {
    // findRequiredView fails when the id is missing from source, and the quoted text names the
    // field in that error. A view of the wrong type fails at the cast with a ClassCastException.
    target.discoveryView = (DiscoveryView) finder.findRequiredView(source, R.id.discovery_view, "field 'discoveryView'");
    target.profilePictureButton = (CurrentProfilePictureButton) finder.findRequiredView(source, R.id.iv_profile_picture, "field 'profilePictureButton'");
    target.connectionStatusBanner = (ConstraintLayout) finder.findRequiredView(source, R.id.connection_status_banner, "field 'connectionStatusBanner'");
    target.tvConnectionStatusTitle = (AutofitTextView) finder.findRequiredView(source, R.id.connection_status_title, "field 'tvConnectionStatusTitle'");
    target.layoutHome = (ViewGroup) finder.findRequiredView(source, R.id.home_layout, "field 'layoutHome'");
    target.llServices = (LinearLayout) finder.findRequiredView(source, R.id.ll_services, "field 'llServices'");
    target.homeViewSelector = (ViewSelector) finder.findRequiredView(source, R.id.home_view_selector, "field 'homeViewSelector'");
    target.vsVisualState = (ViewSelector) finder.findRequiredView(source, R.id.vs_visual_state, "field 'vsVisualState'");
    View view;
    // services_title is looked up once and used twice. It fills musicServicesTitle and also gets
    // the click handler, which is why the description names both the field and the method.
    view = finder.findRequiredView(source, R.id.services_title, "field 'musicServicesTitle' and method 'onBottomBannerClicked'");
    target.musicServicesTitle = (TextView) view;
    View servicesTitleView = view;
    // The debouncing listener drops rapid repeat taps, so one burst of clicks calls
    // onBottomBannerClicked once.
    servicesTitleView.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onBottomBannerClicked();
        }
      });
    target.homeHeader = (FrameLayout) finder.findRequiredView(source, R.id.home_header_banner, "field 'homeHeader'");
    target.llServiceList = (LinearLayout) finder.findRequiredView(source, R.id.ll_service_list, "field 'llServiceList'");
    target.viTopGradient = (View) finder.findRequiredView(source, R.id.vi_top_gradient, "field 'viTopGradient'");
    target.svDiscoveryView = (NestedScrollView) finder.findRequiredView(source, R.id.sv_discovery_view, "field 'svDiscoveryView'");
    target.flHostRadar = (FrameLayout) finder.findRequiredView(source, R.id.host_radar, "field 'flHostRadar'");
    target.flProfileContainer = (FrameLayout) finder.findRequiredView(source, R.id.profile_container, "field 'flProfileContainer'");
  }

  /**
   * Nulls the same fifteen fields that inject assigns. The click listener set on services_title is
   * not detached here.
   */
  public static void reset(HomeActivity2 target) {
    target.discoveryView = null;
    target.profilePictureButton = null;
    target.connectionStatusBanner = null;
    target.tvConnectionStatusTitle = null;
    target.layoutHome = null;
    target.llServices = null;
    target.homeViewSelector = null;
    target.vsVisualState = null;
    target.musicServicesTitle = null;
    target.homeHeader = null;
    target.llServiceList = null;
    target.viTopGradient = null;
    target.svDiscoveryView = null;
    target.flHostRadar = null;
    target.flProfileContainer = null;
  }
}
