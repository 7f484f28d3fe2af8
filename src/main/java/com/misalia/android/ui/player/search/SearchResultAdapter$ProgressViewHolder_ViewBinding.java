/*
 * Binds the progress bar of a ProgressViewHolder from its row view, and clears that reference
 * again on unbind so the holder keeps no view after it is released.
 */
package com.misalia.android.ui.player.search;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.misalia.android.R;

public class SearchResultAdapter$ProgressViewHolder_ViewBinding implements Unbinder {
  private SearchResultAdapter.ProgressViewHolder target;

  public SearchResultAdapter$ProgressViewHolder_ViewBinding(SearchResultAdapter.ProgressViewHolder target,
      View source) {
    this.target = target;

    target.progressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressbar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    SearchResultAdapter.ProgressViewHolder target = this.target;
    // A second unbind throws, because the first one has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressbar = null;
  }
}
