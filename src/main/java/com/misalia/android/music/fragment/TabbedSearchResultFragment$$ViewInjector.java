/*
 * Binds the ViewPager, TabLayout and tab-background FrameLayout of TabbedSearchResultFragment to
 * the views with ids view_pager, sliding_tabs and sliding_tab_background under the given source,
 * casting each one. reset sets all three fields back to null.
 */
package com.misalia.android.music.fragment;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.widget.FrameLayout;

import butterknife.ButterKnife.Finder;

import com.misalia.android.R;

public class TabbedSearchResultFragment$$ViewInjector {
  public static void inject(Finder finder, final TabbedSearchResultFragment target, Object source) {
    target.viewPager = (ViewPager) finder.findRequiredView(source, R.id.view_pager, "field 'viewPager'");
    target.slidingTabLayout = (TabLayout) finder.findRequiredView(source, R.id.sliding_tabs, "field 'slidingTabLayout'");
    target.slidingTabBackground = (FrameLayout) finder.findRequiredView(source, R.id.sliding_tab_background, "field 'slidingTabBackground'");
  }

  public static void reset(TabbedSearchResultFragment target) {
    target.viewPager = null;
    target.slidingTabLayout = null;
    target.slidingTabBackground = null;
  }
}
