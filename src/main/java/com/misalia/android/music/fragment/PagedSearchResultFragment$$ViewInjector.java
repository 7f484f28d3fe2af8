/*
 * Binds each view field of PagedSearchResultFragment to the view with the matching id under the
 * given source, casting it to the field's widget type. reset clears the same seven fields.
 */
package com.misalia.android.music.fragment;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

import com.misalia.android.R;

public class PagedSearchResultFragment$$ViewInjector {
  public static void inject(Finder finder, final PagedSearchResultFragment target, Object source) {
    // The description string is passed to findRequiredView so that a missing id is reported by
    // field name.
    target.flResultContent = (FrameLayout) finder.findRequiredView(source, R.id.fl_result_content, "field 'flResultContent'");
    target.pbLoading = (ProgressBar) finder.findRequiredView(source, R.id.pb_loading, "field 'pbLoading'");
    target.llEmptyResults = (LinearLayout) finder.findRequiredView(source, R.id.ll_empty_results, "field 'llEmptyResults'");
    target.tvEmptyResults = (TextView) finder.findRequiredView(source, R.id.tv_empty_results, "field 'tvEmptyResults'");
    target.ivEmptyResultGlass = (ImageView) finder.findRequiredView(source, R.id.iv_empty_result_glass, "field 'ivEmptyResultGlass'");
    // vEmptyLibrary and vEmptyResult are plain View fields, so they need no cast.
    target.vEmptyLibrary = finder.findRequiredView(source, R.id.v_empty_library, "field 'vEmptyLibrary'");
    target.vEmptyResult = finder.findRequiredView(source, R.id.v_empty_result, "field 'vEmptyResult'");
  }

  /**
   * Sets every field that inject assigned back to null, so the fragment no longer holds the
   * injected views. The two field lists must stay in step.
   */
  public static void reset(PagedSearchResultFragment target) {
    target.flResultContent = null;
    target.pbLoading = null;
    target.llEmptyResults = null;
    target.tvEmptyResults = null;
    target.ivEmptyResultGlass = null;
    target.vEmptyLibrary = null;
    target.vEmptyResult = null;
  }
}
