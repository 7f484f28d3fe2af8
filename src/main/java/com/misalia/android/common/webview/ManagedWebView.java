/*
 * Adapts a WebView to the PlaybackController interface. load, request, subscribe and clear each
 * post their work to the main thread, where WebView calls have to run. load enables JavaScript and
 * installs the clients once; until then, script requests and page loads are dropped without any
 * callback. A page load stores one listener, which gets onStart when the page starts and onStop
 * when it finishes. clear drops that listener and destroys the view.
 */
package com.misalia.android.common.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.misalia.android.AmpApplication;

import app.async.Option;
import app.playback.PlaybackController;

/**
 * Use to reduce boilerplate with webview operation.
 * It handles url loading.
 */

public class ManagedWebView extends WebView implements PlaybackController {

    private final WebViewClient webViewClient = new LoadingWebViewClient();
    private final WebChromeClient chromeClient = new LoggingWebChromeClient();

    /**
     * Holds the listener from the latest subscribe. Each new page load replaces it, so only one
     * listener is notified at a time.
     */
    private Option<PlaybackListener> loadCallbacks = Option.none();

    private class LoadingWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Log.v("AndroidManagedWebView", "Page loading completed.");
            synchronized (ManagedWebView.this) {
                // A finished page is reported to the listener as a stop, and a started page
                // (below) as a start.
                loadCallbacks.forEach(PlaybackListener::onStop);
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            Log.v("AndroidManagedWebView", "Page loading started.");
            synchronized (ManagedWebView.this) {
                loadCallbacks.forEach(PlaybackListener::onStart);
            }
        }
    }

    private class LoggingWebChromeClient extends WebChromeClient {
        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            Log.v("AndroidManagedWebView", "onConsoleMessage: " + consoleMessage.message());
            return super.onConsoleMessage(consoleMessage);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            Log.v("AndroidManagedWebView", "onProgressChanged: " + newProgress);
        }
    }

    public ManagedWebView(Context context) {
        super(context);
    }

    /**
     * initialize sets this to true and resetView sets it to false. runScript and loadPage check it
     * and return without effect while it is false.
     */
    private volatile boolean ready = false;

    /**
     * After destroy this WebView cannot be used again. With ready false, later request and
     * subscribe calls do nothing.
     */
    private synchronized void resetView() {
        ready = false;
        loadCallbacks = Option.none();
        destroy();
    }

    private synchronized void runScript(final String script, final ResultCallback callback) {
        if (!ready) {
            return;
        }
        // The script's result string goes to the callback once evaluation finishes.
        evaluateJavascript(script, callback::onResult);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private synchronized void initialize() {
        // Repeated load calls have no further effect: the settings and clients are applied only
        // while ready is false.
        if (ready) {
            return;
        }
        // Allow running javascript and send console messages
        getSettings().setJavaScriptEnabled(true);

        setWebViewClient(webViewClient);

        setWebChromeClient(chromeClient);

        ready = true;
    }

    private synchronized void loadPage(final String pageUrl, final PlaybackListener callback) {
        if (!ready) {
            return;
        }
        /* First cancel anything loading */
        stopLoading();

        // The listener is set before loadUrl, so the onPageStarted for this load reaches it.
        loadCallbacks = Option.some(callback);

        super.loadUrl(pageUrl);
    }

    private void evaluateScriptAsync(String script, ResultCallback callback) {
        runScript(script, callback);
    }

    private void loadPageAsync(String pageUrl, PlaybackListener callback) {
        loadPage(pageUrl, callback);
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public void load() {
        // initialize changes WebView settings and clients, so it is posted to the main thread
        // instead of running on the caller's thread.
        AmpApplication.runOnMainThread(this::initialize);
    }

    @Override
    public void request(final String data, final ResultCallback callback) {
        AmpApplication.runOnMainThread(() -> evaluateScriptAsync(data, callback));
    }

    @Override
    public void subscribe(String url, PlaybackListener listener) {
        AmpApplication.runOnMainThread(() -> loadPageAsync(url, listener));
    }

    @Override
    public void clear() {
        AmpApplication.runOnMainThread(this::resetView);
    }
}
