/*
 * Finds a direct video playback URL by loading a hidden WebView page that embeds the YouTube
 * iframe player for a video id and autoplays it. Each resource request is inspected, and from the
 * second video request on, the URL is stripped of certain parameters and sent to the callback on
 * the UI thread. execute clears earlier state, subscribes the callback once and posts fetchUrl to
 * the main looper. Each page start arms a timeout that tears everything down and re-executes, up
 * to a retry limit. A found URL or a finished page disarms the timeout.
 */
package com.misalia.android.common.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.misalia.core.CoreAmpScope;
import com.dralanor.scratch.core.event.SCRATCHCancelable;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.dralanor.scratch.core.operation.UiThreadDispatchQueue;
import com.dralanor.scratch.core.timer.SCRATCHTimer;
import com.dralanor.scratch.core.timer.SCRATCHTimerCallback;

public class YoutubeUrlFetcher {

    /**
     * The first matching request is skipped; only the second and later ones are reported.
     */
    private static final int URL_FOUND_REQUIRED = 2;

    private static final long PAGE_LOAD_TIMEOUT_MS = 5000;
    /**
     * Compared with <=, so up to three re-executes follow the first attempt, giving four page
     * loads at most.
     */
    private static final long PAGE_TIMEOUT_MAX_RETRY = 3;

    private static final String LOG_TAG = "YoutubeUrlFetcher";

    private final SCRATCHObservable.Callback<String> callback;
    private final SCRATCHObservableImpl<String> resultObservable;
    private final Context context;
    private final SCRATCHTimer.Factory timerFactory;
    private final String videoId;

    private SCRATCHCancelable resultCancelable;
    private SCRATCHTimer timeoutHandlerTimer = null;
    /**
     * Never reset by execute or cancel, so the retry limit spans the lifetime of this fetcher.
     */
    int pageTimeoutCount = 0;
    WebView webView;

    public YoutubeUrlFetcher(Context context, String videoId, SCRATCHObservable.Callback<String> callback) {
        this.context = context;
        this.videoId = videoId;
        this.callback = callback;
        // Created once and reused by every execute; each run adds a fresh one-shot subscription to
        // it.
        this.resultObservable = new SCRATCHObservableImpl<>(true);
        this.timerFactory = CoreAmpScope.get().get(SCRATCHTimer.Factory.class);

        Log.v(LOG_TAG, "Creating a new YoutubeUrlFetcher for " + videoId);
    }

    public synchronized void execute() {

        // Drops any earlier subscription, timer and WebView, so calling execute again does not
        // stack callbacks or pages.
        cancel();

        resultCancelable = resultObservable.subscribeOnce(callback,
                UiThreadDispatchQueue.getSharedInstance());

        // WebView must be created and used on the main thread. Because this is posted after cancel
        // posts its teardown, the old WebView is destroyed before the new one is built.
        new Handler(Looper.getMainLooper()).post(new Runnable() {

            @Override
            public void run() {

                fetchUrl();

            }

        });

    }

    public synchronized void cancel() {

        if (resultCancelable != null) {

            resultCancelable.cancel();
            resultCancelable = null;

        }
        if (timeoutHandlerTimer != null) {

            timeoutHandlerTimer.cancel();
            timeoutHandlerTimer = null;

        }

        clearWebView();

    }

    private void clearWebView() {

        if (webView != null) {

            new Handler(Looper.getMainLooper()).post(new Runnable() {

                @Override
                public void run() {

                    // Re-checked on the main thread because another queued teardown may already
                    // have destroyed and cleared it.
                    if (webView != null) {

                        webView.stopLoading();
                        webView.destroy();
                        webView = null;

                    }

                }

            });

        }

    }

    @SuppressLint("SetJavaScriptEnabled")
    final void fetchUrl() {

        webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {

            // Kept per client instance, so each fetchUrl call starts counting from zero.
            private int urlFoundCount = 0;

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view,
                                                              String url) {

                // WebView calls this off the UI thread, which is why the timer methods it calls
                // are synchronized.
                if (url.contains("videoplayback") && url.contains("mime=video")) {

                    cancelTimeoutTimer();

                    urlFoundCount++;

                    String filteredUrl = filterParamFromURL(url);
                    Log.v(LOG_TAG, "Found following YouTube url: " + url +
                            "\nfiltered to: " + filteredUrl);

                    // The count keeps rising, so every match from the second on calls
                    // handleFoundUrl until the WebView is cleared.
                    if (urlFoundCount >= URL_FOUND_REQUIRED) {

                        handleFoundUrl(filteredUrl);

                    }
                }

                // The request is only observed; the default result lets the WebView load it
                // normally.
                return super.shouldInterceptRequest(view, url);

            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {

                super.onPageStarted(view, url, favicon);
                Log.v(LOG_TAG, "Starting to load page url " + url);
                setupTimeoutHandler();


            }

            @Override
            public void onPageFinished(WebView view, String url) {

                Log.v(LOG_TAG, "onPageFinished:  " + url);
                // Once the page finishes, the timeout no longer applies, so a player that never
                // requests video after that point triggers no retry.
                cancelTimeoutTimer();
                super.onPageFinished(view, url);

            }

        });
        webView.setWebChromeClient(new WebChromeClient() {

            public void onConsoleMessage(String message, int lineNumber,
                                         String sourceID) {

                super.onConsoleMessage(message, lineNumber, sourceID);
                Log.v(LOG_TAG, message + " -- From line "
                        + lineNumber + " of "
                        + sourceID);

            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {

                super.onConsoleMessage(consoleMessage);
                Log.v(LOG_TAG, consoleMessage.message() + " -- From line "
                        + consoleMessage.lineNumber() + " of "
                        + consoleMessage.sourceId());

                // Returning true marks the message as handled after it is logged.
                return true;

            }

            @Override
            public void onProgressChanged(WebView view, int progress) {

                super.onProgressChanged(view, progress);
                Log.v(LOG_TAG, "onProgressChanged:  " + progress);

            }
        });
        // The YouTube base URL gives the generated page that origin for the iframe API script and
        // player.
        webView.loadDataWithBaseURL("https://www.youtube.com/", getHTML
                (videoId), "text/html", "UTF-8", "");

    }

    final synchronized void cancelTimeoutTimer() {

        if (timeoutHandlerTimer != null) {

            timeoutHandlerTimer.cancel();
            timeoutHandlerTimer = null;

        }

    }

    /**
     * Replaces any pending timer, so only the most recent page start can time out.
     */
    final synchronized void setupTimeoutHandler() {


        if (timeoutHandlerTimer != null) {

            timeoutHandlerTimer.cancel();

        }
        timeoutHandlerTimer = timerFactory.createNew();
        timeoutHandlerTimer.schedule(new SCRATCHTimerCallback() {

            @Override
            public void onTimeCompletion() {

                // Tears down the subscription and WebView first so that execute starts from a
                // clean state.
                YoutubeUrlFetcher.this.cancel();

                pageTimeoutCount++;

                // With the limit at 3, counts 1, 2 and 3 reload the page, and count 4 stops.
                if (pageTimeoutCount <= PAGE_TIMEOUT_MAX_RETRY) {

                    Log.v(LOG_TAG, "Page timeout(" + pageTimeoutCount +
                            "), reloading.");

                    YoutubeUrlFetcher.this.execute();

                }
                else {

                    Log.v(LOG_TAG, "Page timeout(" + pageTimeoutCount +
                            "), stop trying.");

                }

            }

        }, PAGE_LOAD_TIMEOUT_MS);

    }

    /**
     * Delivers the URL, then posts WebView teardown on the main thread.
     */
    final void handleFoundUrl(String url) {

        resultObservable.notifyEvent(url);

        clearWebView();

    }

    /**
     * The iframe API script calls onYouTubeIframeAPIReady, which binds YT.Player to the iframe;
     * its onReady handler calls playVideo so the player issues the playback requests watched
     * above.
     */
    private static String getHTML(String vid) {

        StringBuilder sb = new StringBuilder();
        sb.append("<html>");

        sb.append("<head>");
        sb.append("<script type='text/javascript' ");
        sb.append("src='https://www.youtube.com/iframe_api' ></script>");

        sb.append("<script type='text/javascript'>");
        sb.append("function onYouTubeIframeAPIReady() ");
        sb.append("{");
        sb.append("ytplayer=new YT.Player('ytplayer', {");
        sb.append("events:{onReady:onPlayerReady}");
        sb.append("});");
        sb.append("}");
        sb.append("function onPlayerReady(a) ");
        sb.append("{");
        sb.append("a.target.playVideo();");
        sb.append("}");
        sb.append("</script>");
        sb.append("</head>");

        sb.append("<body>");
        sb.append("<iframe id='ytplayer' type='text/html' width='100%' height='100%' ");
        sb.append("src='https://www.youtube.com/embed/" + vid + "?enablejsapi=1&playsinline=0&fs=0&autoplay=1&rel=0&vq=small'");
        sb.append("></iframe>");
        sb.append("</body>");

        sb.append("</html>");
        return sb.toString();

    }

    /**
     * Removes the first range, rn and rbuf parameters, each from its separator up to the next & or
     * ? or the end. For example, "a/videoplayback?mime=video&range=0-99&rn=3" becomes
     * "a/videoplayback?mime=video&rn=3", then "a/videoplayback?mime=video".
     */
    static String filterParamFromURL(String videoURL) {

        videoURL = videoURL.replaceFirst("[&?]range.*?(?=&|\\?|$)", "");
        videoURL = videoURL.replaceFirst("[&?]rn.*?(?=&|\\?|$)", "");
        videoURL = videoURL.replaceFirst("[&?]rbuf.*?(?=&|\\?|$)", "");

        return videoURL;

    }

}
