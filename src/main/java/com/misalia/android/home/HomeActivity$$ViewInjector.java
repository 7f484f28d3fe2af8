/*
 * Binds HomeActivity's view fields by looking each one up in the given source through the
 * ButterKnife finder and casting it to the field's type. Some lookups also attach click listeners
 * built around the activity. It must run after the activity's layout is in place, and reset later
 * clears the same fields.
 */
package com.misalia.android.home;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.misalia.android.player.view.components.LogoAnimated;
import com.dralanor.coffeeshop.view.ViewSelector;

public class HomeActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.misalia.android.home.HomeActivity target, Object source) {
    View view;
    // findRequiredView fails when the view is absent, and the quoted text names the field in that
    // failure message, so every binding here is mandatory.
    target.layoutHome = (LinearLayout) finder.findRequiredView(source, 2131558536, "field 'layoutHome'");
    target.hdParties = (HostDialog) finder.findRequiredView(source, 2131558630, "field 'hdParties'");
    target.hostRadar = (FrameLayout) finder.findRequiredView(source, 2131558540, "field 'hostRadar'");
    target.hostList = (FrameLayout) finder.findRequiredView(source, 2131558538, "field 'hostList'");
    target.logoAnimated = (LogoAnimated) finder.findRequiredView(source, 2131558711, "field 'logoAnimated'");
    target.animatedArrow = (ImageView) finder.findRequiredView(source, 2131558718, "field 'animatedArrow'");
    // A single lookup both fills the field and installs the listener, so the handler is attached
    // to the same view object that the field holds.
    view = finder.findRequiredView(source, 2131558631, "field 'buttonSettings' and method 'onSettingsClicked'");
    target.buttonSettings = (ImageView) view;
    view.setOnClickListener(new SettingsClickListener(
      target));
    // This is a second settings view with its own listener class. In the activity, one @OnClick
    // annotation maps both ids to onSettingsClicked.
    view = finder.findRequiredView(source, 2131558791, "field 'radarButtonSettings' and method 'onSettingsClicked'");
    target.radarButtonSettings = (ImageView) view;
    view.setOnClickListener(new RadarSettingsClickListener(
      target));
    view = finder.findRequiredView(source, 2131558539, "field 'btnHostParty' and method 'onHostPartyClicked'");
    target.btnHostParty = (Button) view;
    view.setOnClickListener(new HostPartyClickListener(
      target));
    target.homeViewSelector = (ViewSelector) finder.findRequiredView(source, 2131558537, "field 'homeViewSelector'");
    target.radarViewSelector = (ViewSelector) finder.findRequiredView(source, 2131558712, "field 'radarViewSelector'");
    target.llServices = (LinearLayout) finder.findRequiredView(source, 2131558541, "field 'llServices'");
    target.lvServices = (ListView) finder.findRequiredView(source, 2131558543, "field 'lvServices'");
    target.tvHeaderHostParty = (TextView) finder.findRequiredView(source, 2131558542, "field 'tvHeaderHostParty'");
    target.layoutRadarContainer = (FrameLayout) finder.findRequiredView(source, 2131558792, "field 'layoutRadarContainer'");
    // This view only gets a listener and is not stored in a field, so reset has nothing to clear
    // for it.
    view = finder.findRequiredView(source, 2131558716, "method 'onEnableLocationClicked'");
    view.setOnClickListener(new EnableLocationClickListener(
      target));
  }

  /**
   * Nulls every field that inject assigned, so the activity no longer holds those views. Listeners
   * already set on the views are not removed.
   */
  public static void reset(com.misalia.android.home.HomeActivity target) {
    target.layoutHome = null;
    target.hdParties = null;
    target.hostRadar = null;
    target.hostList = null;
    target.logoAnimated = null;
    target.animatedArrow = null;
    target.buttonSettings = null;
    target.radarButtonSettings = null;
    target.btnHostParty = null;
    target.homeViewSelector = null;
    target.radarViewSelector = null;
    target.llServices = null;
    target.lvServices = null;
    target.tvHeaderHostParty = null;
    target.layoutRadarContainer = null;
  }
}
