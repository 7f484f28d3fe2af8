/*
 * Shows a web page inside the app. createLauncher packs a URL and a title into an intent, and
 * onCreate reads them back, titles the screen and loads the URL into a JavaScript-enabled WebView.
 * The options menu can go back, reopen the URL in another app, or copy it. Both of those actions
 * read the externalUrl field that onCreate fills.
 */
package com.misalia.android.ui.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.misalia.android.R;
import com.misalia.android.common.navigation.IntentBuilder;
import com.misalia.android.common.navigation.Navigator;

public class AmpMeWebViewActivity extends AppCompatActivity {
    private static final String EXTERNAL_URL = "EXTERNAL_URL";
    private static final String TITLE = "TITLE";

    /**
     * Set once in onCreate from the launch extras, then read by the page load and by both menu
     * actions.
     */
    private String externalUrl;

    @BindView(R.id.wvExternal)
    WebView webView;

    private void copyUrlToClipboard() {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("url", externalUrl);
        clipboard.setPrimaryClip(clip);
    }

    /**
     * A null title is stored as an empty string, so intents built here never carry a null TITLE.
     */
    public static IntentBuilder createLauncher(String externalUrl, String title) {
        return Navigator.newAppIntentBuilder(AmpMeWebViewActivity.class)
                .putString(EXTERNAL_URL, externalUrl)
                .putString(TITLE, title != null ? title : "");
    }

    /**
     * Hands the URL to whatever app handles ACTION_VIEW for it, outside the embedded WebView.
     */
    private void openInBrowser() {
        Navigator.newIntentBuilder(new Intent(Intent.ACTION_VIEW, Uri.parse(externalUrl))).start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_amp_me_webview);

        ButterKnife.bind(this);

        // Both extras are read under the same keys that createLauncher writes.
        externalUrl = getIntent().getExtras().getString(EXTERNAL_URL);
        setTitle(getIntent().getExtras().getString(TITLE));

        // A plain WebViewClient makes tapped links load inside this WebView instead of leaving the
        // app.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(externalUrl);

        // The up button enabled here is handled in onOptionsItemSelected as a back press.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_external_song, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.action_open_browser:
                openInBrowser();
                return true;
            case R.id.action_copy_link:
                copyUrlToClipboard();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
