/*
 * Binds HostDialog's nearby-devices list through the ButterKnife finder, and reset clears it
 * again. The lookup fails if the view is absent.
 */
package com.misalia.android.home;

import android.widget.ListView;

import butterknife.ButterKnife;

public class HostDialog$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.misalia.android.home.HostDialog target, Object source) {
    target.lvNearbyDevices = (ListView) finder.findRequiredView(source, 2131558632, "field 'lvNearbyDevices'");
  }

  public static void reset(com.misalia.android.home.HostDialog target) {
    target.lvNearbyDevices = null;
  }
}
