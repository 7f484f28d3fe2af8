/*
 * Binds the twelve @InjectView fields of SearchMusicActivity to views from a source, and clears
 * them again. inject looks up each field's view by resource id through finder.findRequiredView,
 * passing a label that names the field, and casts the result to the field's declared type. reset
 * sets the same twelve fields back to null. These direct assignments only compile because the
 * activity's fields are package-private and in the same package.
 */
package com.misalia.android.ui.activity;

import android.support.v4.widget.DrawerLayout;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.misalia.android.R;
import com.misalia.android.ui.menu.ServiceSwitcherMenu;
import com.misalia.android.ui.view.SearchMusicToolbar;
import com.dralanor.coffeeshop.view.ViewSelector;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

/**
 * Holds no state; both static methods act only on the target passed in.
 */
public class SearchMusicActivity$$ViewInjector {
  /**
   * Each cast must match the view class that the layout uses for that id, or the assignment throws
   * ClassCastException. vEmptyLibrary has no cast because its field is declared as plain View.
   */
  public static void inject(ButterKnife.Finder finder, final com.misalia.android.ui.activity.SearchMusicActivity target, Object source) {
    target.layoutSearchMusic = (LinearLayout) finder.findRequiredView(source, R.id.layout_search_music, "field 'layoutSearchMusic'");
    target.vEmptyLibrary = finder.findRequiredView(source, R.id.empty_library, "field 'vEmptyLibrary'");
    target.vsLoading = (ViewSelector) finder.findRequiredView(source, R.id.vs_party_loading, "field 'vsLoading'");
    target.flLoadingParty = (FrameLayout) finder.findRequiredView(source, R.id.loading_party, "field 'flLoadingParty'");
    target.flSearchMusicContent = (FrameLayout) finder.findRequiredView(source, R.id.search_music_fragment, "field 'flSearchMusicContent'");
    target.pbLoadingParty = (ProgressBar) finder.findRequiredView(source, R.id.pb_loading_party, "field 'pbLoadingParty'");
    target.fragmentContainer = (ViewGroup) finder.findRequiredView(source, R.id.activity_player_fragment, "field 'fragmentContainer'");
    target.layoutActivityContainer = (RelativeLayout) finder.findRequiredView(source, R.id.layout_activity_container, "field 'layoutActivityContainer'");
    target.dlDrawer = (DrawerLayout) finder.findRequiredView(source, R.id.drawer_layout, "field 'dlDrawer'");
    target.toolbar = (SearchMusicToolbar) finder.findRequiredView(source, R.id.find_music_toolbar, "field 'toolbar'");
    target.slidingUpPanel = (SlidingUpPanelLayout) finder.findRequiredView(source, R.id.player_sliding_up_panel, "field 'slidingUpPanel'");
    target.nvServiceSwitcher = (ServiceSwitcherMenu) finder.findRequiredView(source, R.id.service_switcher, "field 'nvServiceSwitcher'");
  }

  /**
   * Nulls exactly the fields that inject assigns, so the target keeps no view references
   * afterwards.
   */
  public static void reset(com.misalia.android.ui.activity.SearchMusicActivity target) {
    target.layoutSearchMusic = null;
    target.vEmptyLibrary = null;
    target.vsLoading = null;
    target.flLoadingParty = null;
    target.flSearchMusicContent = null;
    target.pbLoadingParty = null;
    target.fragmentContainer = null;
    target.layoutActivityContainer = null;
    target.dlDrawer = null;
    target.toolbar = null;
    target.slidingUpPanel = null;
    target.nvServiceSwitcher = null;
  }
}
