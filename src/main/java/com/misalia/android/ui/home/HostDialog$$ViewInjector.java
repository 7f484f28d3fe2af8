/*
 * Binds and clears HostDialog's single view field: inject looks up the required recycler_view, and
 * reset sets it back to null.
 */
package com.misalia.android.ui.home;

import android.support.v7.widget.RecyclerView;

import butterknife.ButterKnife;

import com.misalia.android.R;

public class HostDialog$$ViewInjector
{
  public static void inject(ButterKnife.Finder finder, HostDialog dialog, Object source)
  {
    dialog.lvNearbyDevices = ((RecyclerView)finder.findRequiredView(source, R.id.recycler_view, "field 'lvNearbyDevices'"));
  }
  
  public static void reset(HostDialog dialog)
  {
    dialog.lvNearbyDevices = null;
  }
}
