/*
 * Binds SpotifyWebviewActivity's four views. inject finds each one in source through finder and
 * casts it into the target's field, and reset nulls the same four. None of them gets a listener.
 */
package com.misalia.android.login.spotify;

import android.support.v7.widget.Toolbar;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.ButterKnife.Finder;

public class SpotifyWebviewActivity$$ViewInjector {
  public static void inject(Finder finder, final SpotifyWebviewActivity target, Object source) {
    // onCreate reads these fields right after setContentView, so all four views must be present in
    // the layout.
    target.webview = (WebView) finder.findRequiredView(source, 2131558640, "field 'webview'");
    target.spinner = (ProgressBar) finder.findRequiredView(source, 2131558641, "field 'spinner'");
    target.container = (ViewGroup) finder.findRequiredView(source, 2131558638, "field 'container'");
    target.toolbar = (Toolbar) finder.findRequiredView(source, 2131558639, "field 'toolbar'");
  }

  public static void reset(SpotifyWebviewActivity target) {
    target.webview = null;
    target.spinner = null;
    target.container = null;
    target.toolbar = null;
  }
}
