/*
 * Hosts a web page inside the app with a toolbar and a loading spinner. createIntent passes the
 * url and title extras. onCreate clears cookies, accepts them (third-party ones from Lollipop on),
 * configures the web view, loads the URL and starts a ten-second timeout. createWebViewClient,
 * createJsInterface and configureWebView are hooks that subclasses override. setLoading swaps the
 * spinner and the page, and cancels the timeout once loading ends.
 */
package com.misalia.android.login.spotify;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.InjectView;

import com.misalia.android.BaseActivity;
import com.misalia.android.R;
import com.misalia.android.common.ProgressHelper;

public class SpotifyWebviewActivity extends BaseActivity {

    @InjectView(R.id.webview)
    WebView webview;

    @InjectView(R.id.spinner)
    ProgressBar spinner;

    @InjectView(R.id.container)
    ViewGroup container;

    @InjectView(R.id.webview_toolbar)
    Toolbar toolbar;

    protected WebView mainWebView;

    private Handler timeoutHandler = new Handler(Looper.getMainLooper());
    /**
     * This one instance is posted on the main looper in onCreate and removed by setLoading(false)
     * and onDestroy.
     */
    private Runnable timeoutRunnable = new TimeoutRunnable(this);

    public static Intent createIntent(Context context, String url, String title) {
        Intent intent = new Intent(context, SpotifyWebviewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spotify_webview);
        // The page starts hidden behind the spinner until something calls setLoading(false).
        setLoading(true);

        // setup webview and cookies
        CookieManager manager = CookieManager.getInstance();
        manager.removeAllCookie();
        manager.setAcceptCookie(true);

        // setAcceptThirdPartyCookies exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            manager.setAcceptThirdPartyCookies(webview, true);
        }

        // The web view is configured before loadUrl, so the client, chrome client and JS interface
        // are attached for the first page.
        configureWebView();
        webview.loadUrl(getIntent().getStringExtra("url"));

        // set up toolbar
        setSupportActionBar(toolbar);
        String title = getIntent().getStringExtra("title");
        toolbar.setTitle(title);
        getSupportActionBar().setTitle(title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.arrow_back_white);

        styleToolbar(toolbar);

        // set up spinner
        ProgressHelper.styleSpinner(spinner);

        // 10 * 1000 = 10000 ms, so timeoutRunnable runs ten seconds after creation unless
        // setLoading(false) or onDestroy removes it first.
        timeoutHandler.postDelayed(timeoutRunnable, 10 * 1000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        timeoutHandler.removeCallbacks(timeoutRunnable);
    }

    /**
     * This is the default client. SpotifyFacebookLoginWebviewActivity returns SpotifyWebViewClient
     * instead.
     */
    protected WebViewClient createWebViewClient() {
        return new SpotifyWebViewClientFactory(this);
    }

    /**
     * configureWebView exposes whatever this returns to page JavaScript as AndroidInterface.
     */
    protected Object createJsInterface() {
        return new JsInterfaceFactory(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    protected void configureWebView() {
        WebSettings settings = webview.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setAppCacheEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setSupportMultipleWindows(true);

        webview.setWebViewClient(createWebViewClient());

        webview.setWebChromeClient(new SpotifyWebChromeClient(this));

        // and provide a javascript interface
        webview.addJavascriptInterface(createJsInterface(), "AndroidInterface");
    }

    protected void setLoading(boolean loading) {
        // Only turning loading off cancels the timeout, and setLoading(true) leaves a pending
        // timeout in place.
        if (!loading) {
            timeoutHandler.removeCallbacks(timeoutRunnable);
        }
        webview.setVisibility(loading ? View.GONE : View.VISIBLE);
        spinner.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    protected void loadJavascript(String js) {
        // The javascript: prefix makes loadUrl run the script in the current page instead of
        // navigating.
        webview.loadUrl("javascript:" + js);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.fade, R.anim.slide_out);
    }

}
