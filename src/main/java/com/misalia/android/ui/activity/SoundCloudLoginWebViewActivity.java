/*
 * Shows a login page in a WebView and fades a loading overlay in and out as each page starts and
 * finishes. Any navigation to a URL on the app's own scheme is re-sent as a VIEW intent, and then
 * this activity finishes. Pages that open new windows get a child WebView stacked in the same
 * container, built with the same settings and clients. Closing that window removes and destroys
 * it. setContentView and ButterKnife.inject must run before any of the bound views are touched.
 */
package com.misalia.android.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.misalia.android.AmpApplication;
import com.misalia.android.R;
import com.misalia.android.ui.view.ProgressBarStyler;
import com.misalia.android.ui.view.ServiceThemeProvider;
import com.misalia.model.music.service.MusicService;

public class SoundCloudLoginWebViewActivity extends BaseActivity {

    @InjectView(R.id.ll_activity_webview)
    FrameLayout llActivityWebview;
    @InjectView(R.id.fl_webviews_container)
    FrameLayout webviewsContainer;
    @InjectView(R.id.fl_loading_overlay)
    FrameLayout loadingOverlay;
    @InjectView(R.id.pb_webview_loading)
    ProgressBar pbWebviewLoading;

    /**
     * The "url" key must match the one read back in onCreateActivity.
     */
    public static Intent createIntent(Context context, String url) {
        Intent intent = new Intent(context, SoundCloudLoginWebViewActivity.class);
        intent.putExtra("url", url);
        return intent;
    }

    /**
     * One instance is shared by the main WebView and every popup, so the overlay tracks whichever
     * view is currently loading.
     */
    final WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageStarted(WebView webView, String url, Bitmap favicon) {
            super.onPageStarted(webView, url, favicon);
            showLoadingOverlay();
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
            hideLoadingOverlay();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            // Redirects to the app's own scheme are handed back to the app
            if (url.startsWith(getString(R.string.url_scheme))) {
                // Hides the layout before the hand-off so no further page content shows while the
                // activity finishes.
                llActivityWebview.setVisibility(View.INVISIBLE);
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // With SINGLE_TOP, an instance of the receiving activity already on top gets the
                // intent through onNewIntent instead of being recreated.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                finish();
                // Returning true stops the WebView from loading the URL itself; returning false
                // lets it load normally.
                return true;
            } else {
                return false;
            }
        }
    };

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        super.onCreateActivity(savedInstanceState);
        AmpApplication.getComponent().inject(this);
        setContentView(R.layout.activity_soundcloud_login_webview);
        ButterKnife.inject(this);

        String url = getIntent().getStringExtra("url");

        WebView webView = createWebView(this);
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
                // Passing this chrome client on lets a popup open further popups the same way.
                WebView newWebView = createWebView(view.getContext());
                newWebView.setWebChromeClient(this);
                newWebView.setWebViewClient(webViewClient);

                webviewsContainer.addView(newWebView);

                // The transport in resultMsg carries the new view back to the opener; sendToTarget
                // delivers it, and returning true reports that a window was made.
                WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
                transport.setWebView(newWebView);
                resultMsg.sendToTarget();

                return true;
            }

            @Override
            public void onCloseWindow(WebView window) {
                // The view is detached from the container before it is destroyed.
                webviewsContainer.removeView(window);
                window.destroy();
            }
        });

        // Colours the spinner with the SoundCloud theme colour.
        ProgressBarStyler.tint(
                pbWebviewLoading,
                getResources().getColor(ServiceThemeProvider.getTheme(MusicService.SourceType.SOUNDCLOUD).getColorRes()));

        // Starts fully transparent; onPageStarted fades it in for the first load.
        loadingOverlay.setAlpha(0f);

        // Clients are attached before loadUrl so the first page already triggers the overlay and
        // redirect handling.
        webviewsContainer.addView(webView);

        webView.loadUrl(url);
    }

    private void showLoadingOverlay() {
        // Each call animates from the current alpha, so a finish arriving mid-fade simply reverses
        // it.
        loadingOverlay.animate().alpha(1f).start();
    }

    private void hideLoadingOverlay() {
        loadingOverlay.animate().alpha(0f).start();
    }

    /**
     * JavaScript, automatic window opening and multiple-window support together make the WebView
     * call onCreateWindow for popups. Form data and passwords are not stored.
     */
    private static WebView createWebView(Context context) {
        WebView view = new WebView(context);

        final WebSettings websettings = view.getSettings();
        websettings.setJavaScriptEnabled(true);
        websettings.setJavaScriptCanOpenWindowsAutomatically(true);
        websettings.setSupportMultipleWindows(true);

        websettings.setSaveFormData(false);
        websettings.setSavePassword(false);

        return view;
    }
}
