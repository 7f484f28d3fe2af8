/*
 * Binds SlowNetworkView's container, two text fields and the shadow view, and clears them again.
 */
package com.misalia.android.player.view.components;

import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

public class SlowNetworkView$$ViewInjector
{
  /**
   * findRequiredView throws if any id is absent. The shadow view is kept as a plain View with no
   * cast.
   */
  public static void inject(Finder finder, SlowNetworkView view, Object source)
  {
    view.layout = ((ViewGroup)finder.findRequiredView(source, 2131558807, "field 'layout'"));
    view.title = ((TextView)finder.findRequiredView(source, 2131558808, "field 'title'"));
    view.subTitle = ((TextView)finder.findRequiredView(source, 2131558809, "field 'subTitle'"));
    view.shadow = finder.findRequiredView(source, 2131558810, "field 'shadow'");
  }

  /**
   * Nulls every bound field.
   */
  public static void reset(SlowNetworkView view)
  {
    view.layout = null;
    view.title = null;
    view.subTitle = null;
    view.shadow = null;
  }
}
