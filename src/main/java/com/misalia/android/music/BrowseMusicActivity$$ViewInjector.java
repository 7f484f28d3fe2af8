/*
 * Binds the views of the music browsing screen to the activity's fields and clears them again.
 * inject first runs the parent class's injector, then looks up each required view by id in source,
 * casts it and stores it on target. reset calls the parent's reset and nulls every field set here,
 * so the two methods must be kept in step.
 */
package com.misalia.android.music;

import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

import com.misalia.android.R;
import com.misalia.android.common.ServiceSwitcherMenu;

// Generated code from Butter Knife. Do not modify!
public class BrowseMusicActivity$$ViewInjector {
  public static void inject(Finder finder, final com.misalia.android.music.BrowseMusicActivity target, Object source) {
    // Parent views are bound before this class's own, so the inherited fields are already set when
    // the subclass fields are filled. reset follows the same order.
    BaseFindMusicActivity$$ViewInjector.inject(finder, target, source);

    View view;
    // The search button is kept in a local so it can be stored in ibSearch and also get the click
    // listener for onSearchFabClicked. The description string is what findRequiredView reports in
    // its error when the id is not found.
    view = finder.findRequiredView(source, R.id.ib_search, "field 'ibSearch' and method 'onSearchFabClicked'");
    target.ibSearch = (ImageButton) view;
    view.setOnClickListener(new SearchFabClickListener(target));
    target.toolbar = (Toolbar) finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.rvMusicResults = (RecyclerView) finder.findRequiredView(source, R.id.rv_music_results, "field 'rvMusicResults'");
    target.tvToolbarTitle = (TextView) finder.findRequiredView(source, R.id.tv_toolbar_title, "field 'tvToolbarTitle'");
    target.pbLoading = (ProgressBar) finder.findRequiredView(source, R.id.pb_loading, "field 'pbLoading'");
    target.cvEmptyResults = (CardView) finder.findRequiredView(source, R.id.cv_empty_results, "field 'cvEmptyResults'");
    target.tvNoMusicDescription = (TextView) finder.findRequiredView(source, R.id.tv_no_music_description, "field 'tvNoMusicDescription'");
    target.dlDrawer = (DrawerLayout) finder.findRequiredView(source, R.id.dl_drawer, "field 'dlDrawer'");
    target.nvServiceSwitcher = (com.misalia.android.common.ServiceSwitcherMenu) finder.findRequiredView(source, R.id.nv_service_switcher, "field 'nvServiceSwitcher'");
  }

  public static void reset(com.misalia.android.music.BrowseMusicActivity target) {
    BaseFindMusicActivity$$ViewInjector.reset(target);

    target.ibSearch = null;
    target.toolbar = null;
    target.rvMusicResults = null;
    target.tvToolbarTitle = null;
    target.pbLoading = null;
    target.cvEmptyResults = null;
    target.tvNoMusicDescription = null;
    target.dlDrawer = null;
    target.nvServiceSwitcher = null;
  }
}
