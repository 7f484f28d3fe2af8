/*
 * Binds LoginFragmentWebView's five view fields from an inflated layout and clears them again on
 * unbind. The constructor looks up each id in source through Utils, which reports a missing
 * required view by its field name. The binding keeps the target until unbind.
 */
package com.misalia.android.ui.login;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.misalia.android.R;

public class LoginFragmentWebView_ViewBinding implements Unbinder {
  private LoginFragmentWebView target;

  public LoginFragmentWebView_ViewBinding(LoginFragmentWebView target, View source) {
    this.target = target;

    target.llFragmentWebview = Utils.findRequiredViewAsType(source, R.id.ll_fragment_webview, "field 'llFragmentWebview'", ViewGroup.class);
    target.webviewsContainer = Utils.findRequiredViewAsType(source, R.id.webviews_container, "field 'webviewsContainer'", FrameLayout.class);
    target.loadingOverlay = Utils.findRequiredViewAsType(source, R.id.login_webview_overlay, "field 'loadingOverlay'", FrameLayout.class);
    target.pbWebviewLoading = Utils.findRequiredViewAsType(source, R.id.login_webview_loading, "field 'pbWebviewLoading'", ProgressBar.class);
    // Bound as a plain View, so any view type at this id is accepted.
    target.buttonSkip = Utils.findRequiredView(source, R.id.login_button_skip, "field 'buttonSkip'");
  }

  @Override
  public void unbind() {
    LoginFragmentWebView target = this.target;
    // unbind may run only once. After the first call the fragment's view fields are all null, and
    // a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llFragmentWebview = null;
    target.webviewsContainer = null;
    target.loadingOverlay = null;
    target.pbWebviewLoading = null;
    target.buttonSkip = null;
  }
}
