/*
 * Binds the four views of SoundCloudLoginWebViewActivity into its fields and clears them again.
 * inject looks each view up by id in source and casts it to the field's type. reset nulls the same
 * fields.
 */
package com.misalia.android.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.misalia.android.R;

public class SoundCloudLoginWebViewActivity$$ViewInjector {
  /**
   * findRequiredView fails if an id is absent; the quoted field name only labels that failure.
   */
  public static void inject(ButterKnife.Finder finder, SoundCloudLoginWebViewActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_activity_webview, "field 'llActivityWebview'");
    target.llActivityWebview = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.fl_webviews_container, "field 'webviewsContainer'");
    target.webviewsContainer = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.fl_loading_overlay, "field 'loadingOverlay'");
    target.loadingOverlay = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.pb_webview_loading, "field 'pbWebviewLoading'");
    target.pbWebviewLoading = (ProgressBar) view;
  }

  /**
   * Call after the views are gone so the activity holds no stale view references.
   */
  public static void reset(SoundCloudLoginWebViewActivity target) {
    target.llActivityWebview = null;
    target.webviewsContainer = null;
    target.loadingOverlay = null;
    target.pbWebviewLoading = null;
  }
}
