/*
 * Binds the paged list screen's views to its fields and clears them again. inject runs the
 * parent's binding first, then fills the title, toolbar, list and progress bar from the browse_all
 * ids, and reset undoes both in the same order. These ids differ from the browse screen's, so the
 * layout used must contain all four.
 */
package com.misalia.android.music;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

import com.misalia.android.R;

// Generated code from Butter Knife. Do not modify!
public class InfiniteBaseFindMusicActivity$$ViewInjector {
  public static void inject(Finder finder, final com.misalia.android.music.InfiniteBaseFindMusicActivity target, Object source) {
    BaseFindMusicActivity$$ViewInjector.inject(finder, target, source);

    target.tvToolbarTitle = (TextView) finder.findRequiredView(source, R.id.tv_browse_all_title, "field 'tvToolbarTitle'");
    target.toolbar = (Toolbar) finder.findRequiredView(source, R.id.toolbar_browse_all, "field 'toolbar'");
    target.rvBrowseAll = (RecyclerView) finder.findRequiredView(source, R.id.rv_browse_all, "field 'rvBrowseAll'");
    target.pbLoading = (ProgressBar) finder.findRequiredView(source, R.id.pb_browse_all_loading, "field 'pbLoading'");
  }

  public static void reset(com.misalia.android.music.InfiniteBaseFindMusicActivity target) {
    BaseFindMusicActivity$$ViewInjector.reset(target);

    target.tvToolbarTitle = null;
    target.toolbar = null;
    target.rvBrowseAll = null;
    target.pbLoading = null;
  }
}
