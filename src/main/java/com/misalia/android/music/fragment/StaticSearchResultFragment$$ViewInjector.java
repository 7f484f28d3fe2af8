/*
 * Binds rvResults of StaticSearchResultFragment to the RecyclerView with id rv_results under the
 * given source. reset sets that field back to null.
 */
package com.misalia.android.music.fragment;

import android.support.v7.widget.RecyclerView;

import butterknife.ButterKnife.Finder;

import com.misalia.android.R;

public class StaticSearchResultFragment$$ViewInjector {
  public static void inject(Finder finder, final StaticSearchResultFragment target, Object source) {
    target.rvResults = (RecyclerView) finder.findRequiredView(source, R.id.rv_results, "field 'rvResults'");
  }

  public static void reset(StaticSearchResultFragment target) {
    target.rvResults = null;
  }
}
