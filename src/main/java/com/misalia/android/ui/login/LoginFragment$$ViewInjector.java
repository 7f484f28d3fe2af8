/*
 * Binds the six view fields of LoginFragment to views found by id in a given source, and clears
 * them again. inject asks the Finder for each id with findRequiredView, casts the result to the
 * field's type and assigns it. reset sets the same six fields to null, so the fragment keeps no
 * view references after teardown.
 */
package com.misalia.android.ui.login;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.misalia.android.R;

/**
 * Injector for {@link com.misalia.android.ui.login.LoginFragment}.
 */
public class LoginFragment$$ViewInjector {

  /**
   * The quoted string with each id names the field for the Finder's message when a required view
   * is absent. A view whose class does not match the field's type fails at the cast with a
   * ClassCastException.
   */
  public static void inject(ButterKnife.Finder finder, final com.misalia.android.ui.login.LoginFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_fragment_webview, "field \'llFragmentWebview\'");
    target.llFragmentWebview = (android.view.ViewGroup) view;
    view = finder.findRequiredView(source, R.id.fl_webviews_container, "field \'webviewsContainer\'");
    target.webviewsContainer = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.fl_loading_overlay, "field \'loadingOverlay\'");
    target.loadingOverlay = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.pb_webview_loading, "field \'pbWebviewLoading\'");
    target.pbWebviewLoading = (ProgressBar) view;
    view = finder.findRequiredView(source, R.id.ll_buttontoolbar, "field \'llButtonToolbar\'");
    target.llButtonToolbar = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.button_skip, "field \'buttonSkip\'");
    target.buttonSkip = (Button) view;
  }

  /**
   * Must clear exactly the fields that inject sets; a field added to one method has to be added to
   * the other.
   */
  public static void reset(com.misalia.android.ui.login.LoginFragment target) {
    target.llFragmentWebview = null;
    target.webviewsContainer = null;
    target.loadingOverlay = null;
    target.pbWebviewLoading = null;
    target.llButtonToolbar = null;
    target.buttonSkip = null;
  }
}
