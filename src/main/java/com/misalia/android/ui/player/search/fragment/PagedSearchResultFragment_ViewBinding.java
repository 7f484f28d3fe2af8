/*
 * Fills the fragment's six view fields from its inflated layout and clears them again. The
 * constructor looks up each view by id and fails at once, naming the field, if one is missing.
 * unbind sets every field to null so the fragment holds no references to the old views, and a
 * second unbind throws IllegalStateException.
 */
package com.misalia.android.ui.player.search.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.misalia.android.R;
import com.misalia.android.ui.player.search.EmptyView;

public class PagedSearchResultFragment_ViewBinding implements Unbinder {
   private PagedSearchResultFragment target;

   public PagedSearchResultFragment_ViewBinding(PagedSearchResultFragment target, View source) {
      this.target = target;

      target.flResultContent = Utils.findRequiredViewAsType(source, R.id.flResultsContent, "field 'flResultContent'", FrameLayout.class);
      target.pbLoading = Utils.findRequiredViewAsType(source, R.id.pbLoading, "field 'pbLoading'", ProgressBar.class);
      target.llEmptyResults = Utils.findRequiredViewAsType(source, R.id.llEmptyResults, "field 'llEmptyResults'", EmptyView.class);
      target.tvEmptyResults = Utils.findRequiredViewAsType(source, R.id.tvEmptyResults, "field 'tvEmptyResults'", TextView.class);
      target.vEmptyLibrary = Utils.findRequiredView(source, R.id.vEmptyLibrary, "field 'vEmptyLibrary'");
      target.vEmptyResult = Utils.findRequiredView(source, R.id.vEmptyResult, "field 'vEmptyResult'");
   }

   @Override
   public void unbind() {
      PagedSearchResultFragment target = this.target;
      // target is cleared just below, so a repeated unbind fails here instead of passing silently.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      this.target = null;

      target.flResultContent = null;
      target.pbLoading = null;
      target.llEmptyResults = null;
      target.tvEmptyResults = null;
      target.vEmptyLibrary = null;
      target.vEmptyResult = null;
   }
}
