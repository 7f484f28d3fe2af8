/*
 * Assigns StaticSearchResultFragment.rvResults from a source view, throwing if the id is missing
 * or the view is not a RecyclerView. unbind sets the field back to null, and calling unbind a
 * second time throws.
 */
package com.misalia.android.ui.player.search.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.misalia.android.R;

public class StaticSearchResultFragment_ViewBinding implements Unbinder {
  private StaticSearchResultFragment target;

  public StaticSearchResultFragment_ViewBinding(StaticSearchResultFragment target, View source) {
    this.target = target;

    target.rvResults = Utils.findRequiredViewAsType(source, R.id.static_serch_results_rv, "field 'rvResults'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    StaticSearchResultFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvResults = null;
  }
}
