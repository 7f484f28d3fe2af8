/*
 * Binds SlowNetworkView's layout, title, subtitle and shadow views by id, failing if any is
 * missing. reset nulls all four fields. shadow is stored as a plain View with no cast.
 */
package com.misalia.android.player.view;

import butterknife.ButterKnife.Finder;

import com.misalia.android.R;

public class SlowNetworkView$$ViewInjector {
  public static void inject(Finder finder, final com.misalia.android.player.view.SlowNetworkView target, Object source) {
    target.layout = (android.view.ViewGroup) finder.findRequiredView(source, R.id.sn_layout, "field 'layout'");
    target.title = (android.widget.TextView) finder.findRequiredView(source, R.id.sn_title, "field 'title'");
    target.subTitle = (android.widget.TextView) finder.findRequiredView(source, R.id.sn_sub_title, "field 'subTitle'");
    target.shadow = finder.findRequiredView(source, R.id.sn_shadow, "field 'shadow'");
  }

  public static void reset(com.misalia.android.player.view.SlowNetworkView target) {
    target.layout = null;
    target.title = null;
    target.subTitle = null;
    target.shadow = null;
  }
}
