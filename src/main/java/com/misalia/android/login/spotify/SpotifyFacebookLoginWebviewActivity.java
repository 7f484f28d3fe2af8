/*
 * Specialises the Spotify web view for Facebook login. It opens a fixed Spotify page under a
 * Facebook-login title, clears all cookies and sets a custom user agent while the web view is
 * configured, and swaps in its own web client and JS interface. createResultIntent, getUserId and
 * getToken share the userId and token keys, which SpotifyLoginActivity reads when the 0xFACE
 * request returns.
 */
package com.misalia.android.login.spotify;

import android.content.Context;
import android.content.Intent;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;

import com.misalia.android.R;

/**
 * Web view activity for the spotify facebook login. It wipes the webview cookies
 * before the page is loaded.
 */
public class SpotifyFacebookLoginWebviewActivity extends SpotifyWebviewActivity {

    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, SpotifyFacebookLoginWebviewActivity.class);
        // SpotifyWebviewActivity.onCreate reads the url and title extras for the first load and
        // for the toolbar title.
        intent.putExtra("url", "https://play.spotify.com");
        intent.putExtra("title", context.getString(R.string.accessing_facebook_login));
        return intent;
    }

    public static Intent createResultIntent(String userId, String token) {
        Intent intent = new Intent();
        intent.putExtra("userId", userId);
        intent.putExtra("token", token);
        return intent;
    }

    public static String getUserId(Intent intent) {
        return intent.getStringExtra("userId");
    }

    public static String getToken(Intent intent) {
        return intent.getStringExtra("token");
    }

    @Override
    protected void configureWebView() {
        // super runs first, so its settings, clients and interface are in place before the cookies
        // are wiped and the wide viewport and user agent are set. The base onCreate calls this
        // before loading the URL.
        super.configureWebView();
        CookieManager manager = CookieManager.getInstance();
        manager.removeAllCookie();
        WebSettings settings = webview.getSettings();
        settings.setUseWideViewPort(true);
        settings.setUserAgentString("Mozilla/5.0 (Chrome/13.37 compatible-ish) spotify-web/1.3.0");
    }

    @Override
    protected WebViewClient createWebViewClient() {
        return new SpotifyWebViewClient(this);
    }

    @Override
    protected Object createJsInterface() {
        return new SpotifyJsInterface(this);
    }
}
