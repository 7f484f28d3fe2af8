/*
 * Fills the progress holder's progress bar from the source view by id, failing if that view is
 * absent, and nulls the field in reset.
 */
package com.misalia.android.music;

import android.widget.ProgressBar;

import butterknife.ButterKnife.Finder;

import com.misalia.android.R;

public class SearchResultAdapter$ProgressViewHolder$$ViewInjector {
  public static void inject(Finder finder, final SearchResultAdapter$ProgressViewHolder target, Object source) {
    target.progressbar = (ProgressBar) finder.findRequiredView(source, R.id.progressbar, "field 'progressbar'");
  }

  public static void reset(SearchResultAdapter$ProgressViewHolder target) {
    target.progressbar = null;
  }
}
