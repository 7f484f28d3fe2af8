/*
 * Extracts a playable stream URL for one video by loading an embedded player page in a hidden
 * WebView and watching the network requests that page makes. urlsFor posts page creation to the
 * main thread. Each page start arms a ten second timeout, and the first matching videoplayback
 * request cancels it. The second matching request is filtered and published through the result
 * future, after which the WebView is destroyed on the main thread. A timeout tears the page down
 * and retries up to two times before failing the future; success and final failure are both
 * reported to analytics with the elapsed time.
 */
package com.misalia.android.common.youtube;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.misalia.android.AmpApplication;
import com.dralanor.scratch.logging.Logger;
import com.dralanor.scratch.core.timer.CancellableTask;
import app.shared.SharedContainerHolder;
import app.analytics.AnalyticsReporter;
import app.async.Future;
import app.async.FutureImpl;
import app.async.ImmutableList;
import app.async.Option;
import app.extractor.ExtractorResult;
import app.playback.stream.ExtractorResultSelector;
import app.playback.stream.StreamUrlProvider;

/**
 * Extracts a video stream url by loading the YouTube embedded player in a WebView
 * and intercepting its playback requests.
 */
public class WebViewYoutubeExtractor implements StreamUrlProvider {

    private final String LOG_TAG = "WebViewYDLExtractor";

    private final Context context;
    private final String videoId;
    private final CancellableTask.TaskScheduler taskScheduler;
    /**
     * There is one future per instance, shared across retries. urlsFor and getResults both hand
     * out this same object. publishResult completes it on success, and onPageTimeout fails it
     * after the last retry.
     */
    private final FutureImpl<ExtractorResultSelector> resultPublisher = new FutureImpl<>();
    private WebView webView;

    // Reload control. The page is reloaded when it times out, a limited number of times.
    private CancellableTask timeoutTask = null;
    /**
     * Counts timeouts across the whole extraction. It is only ever incremented, so the retry limit
     * applies per instance, not per page.
     */
    private int reloadCount = 0;

    // If the page takes more than 10 seconds to load, it is considered timed out
    private static final int TIMEOUT_MILLISECONDS = 10000;
    // We will only try to reload the page 2 times.
    private static final long MAX_RELOAD_ATTEMPTS = 2;

    // Measurement
    private long startTimeMillis = 0;

    public WebViewYoutubeExtractor(Context context, String videoId) {
        this.context = context;
        this.videoId = videoId;
        this.taskScheduler = SharedContainerHolder.sharedContainer().getInstance(CancellableTask.TaskScheduler.class);
    }

    private synchronized void cancelTimeout() {
        if (timeoutTask != null) {
            timeoutTask.cancel();
            timeoutTask = null;
        }
    }

    /**
     * Removes the first parameter whose name starts with range, then rn, then rbuf, each together
     * with its value and the separator before it. The lazy match stops at the next & or ?, or at
     * the end. For example, x?a=1&range=0-9&rn=2&b=3 becomes x?a=1&rn=2&b=3 after the first
     * replace, then x?a=1&b=3 after the second.
     */
    private static String filterUrl(String url) {
        return url
                .replaceFirst("[&?]range.*?(?=&|\\?|$)", "")
                .replaceFirst("[&?]rn.*?(?=&|\\?|$)", "")
                .replaceFirst("[&?]rbuf.*?(?=&|\\?|$)", "");
    }

    /**
     * The page loads the iframe API and an embed iframe for the video with autoplay set. When the
     * API reports the player ready, the script calls playVideo, so playback requests begin without
     * any user input.
     */
    private static String buildHtmlPage(final String videoId) {
        final String ytApi = "https://www.youtube.com/iframe_api";
        final String base = "https://www.youtube.com/";

        final StringBuilder builder = new StringBuilder();
        builder.append("<html>");
        builder.append("<head>");
        builder.append("<script type='text/javascript' src='").append(ytApi).append("' >");
        builder.append("</script>");
        builder.append("<script type='text/javascript'>");
        builder.append("function onYouTubeIframeAPIReady() {");
        builder.append("ytplayer=new YT.Player('ytplayer', {events:{onReady:onPlayerReady}});");
        builder.append("}");
        builder.append("function onPlayerReady(a) {");
        builder.append("a.target.playVideo();");
        builder.append("}");
        builder.append("</script>");
        builder.append("</head>");
        builder.append("<body>");
        builder.append("<iframe id='ytplayer' type='text/html' width='100%' height='100%' ");
        builder.append("src='")
                .append(base)
                .append("embed/")
                .append(videoId)
                .append("?enablejsapi=1&playsinline=0&fs=0&autoplay=1&rel=0&vq=small'>");
        builder.append("</iframe>");
        builder.append("</body>");
        builder.append("</html>");
        return builder.toString();
    }

    private class VideoRequestWebViewClient extends WebViewClient {
        /**
         * Counts matching requests for one page load only. Each reload creates a new client, so
         * the count starts again at zero.
         */
        private int requestCount = 0;

        @Override
        public void onPageFinished(WebView view, String url) {
            Logger.verbose(LOG_TAG, "onPageFinished:  " + url);
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            Logger.verbose(LOG_TAG, "Starting to load page url " + url);
            // Each page start replaces any armed timeout with a fresh ten second one.
            scheduleTimeout(videoId);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            // The request is only observed: the superclass returns null, so the WebView goes on to
            // load it normally.
            if (url.contains("videoplayback") && url.contains("mime=video")) {
                cancelTimeout();
                requestCount++;

                final String filteredUrl = filterUrl(url);

                Logger.verbose(LOG_TAG, "Found following YouTube url: " + url + "\nfiltered to: " + filteredUrl);
                // The first match only stops the timeout. The URL is published on the second
                // match only.
                if (requestCount == 2) {
                    // Because the count only goes up, publishing happens once per page load,
                    // exactly when the count reaches two.
                    publishResult(videoId, filteredUrl);
                }
            }
            return super.shouldInterceptRequest(view, url);
        }
    }

    private class LoggingWebChromeClient extends WebChromeClient {

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            super.onConsoleMessage(consoleMessage);
            Logger.verbose(LOG_TAG, consoleMessage.message() + " -- From line "
                    + consoleMessage.lineNumber() + " of "
                    + consoleMessage.sourceId());
            // Returning true tells the WebView the message has been handled.
            return true;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            Logger.verbose(LOG_TAG, "onProgressChanged:  " + newProgress);
        }

        @Override
        public void onConsoleMessage(String message, int lineNumber, String sourceID) {
            super.onConsoleMessage(message, lineNumber, sourceID);
            Logger.verbose(LOG_TAG, message + " -- From line "
                    + lineNumber + " of "
                    + sourceID);
        }

    }

    private void createAndLoadWebView() {
        // The start time is reset on every attempt, so the reported duration covers only the last
        // page load and not earlier ones that timed out.
        startTimeMillis = SystemClock.elapsedRealtime();

        webView = new WebView(context);

        // Allow running javascript
        webView.getSettings().setJavaScriptEnabled(true);
        VideoRequestWebViewClient client = new VideoRequestWebViewClient();

        webView.setWebViewClient(client);

        LoggingWebChromeClient chromeClient = new LoggingWebChromeClient();
        webView.setWebChromeClient(chromeClient);

        final String baseUrl = "https://www.youtube.com/";
        String data = buildHtmlPage(videoId);
        final String mimeType = "text/html";
        // The inline HTML is loaded under the YouTube base URL, and the empty final argument is
        // used as the history URL.
        webView.loadDataWithBaseURL(baseUrl, data, mimeType, "UTF-8", "");
    }

    private void destroyWebView() {
        if (webView != null) {
            webView.stopLoading();
            webView.destroy();
            webView = null;
        }
    }

    /**
     * The null check here only skips posting when there is nothing to destroy; destroyWebView
     * checks again when it actually runs on the main thread.
     */
    private void destroyWebViewOnMain() {
        if (webView != null) {
            AmpApplication.runOnMainThread(this::destroyWebView);
        }
    }

    private void startExtraction() {
        Logger.verbose(LOG_TAG, "Extracting video url for " + videoId);
        AmpApplication.runOnMainThread(this::loadVideoPage);
    }

    /**
     * Wraps the URL in a single ExtractorResult with fixed metadata: webm extension and video
     * codec, file size 1, width and height 0, and no audio fields. The selector is built with no
     * second option.
     */
    private void publishResult(final String videoId, String url) {
        ExtractorResult.ExtractorResultBuilder resultBuilder = new ExtractorResult.ExtractorResultBuilder();
        resultBuilder.url(url);
        resultBuilder.fileExtension("webm");
        resultBuilder.fileSize(Option.some(1L));
        resultBuilder.audioCodec(Option.<String>none());
        resultBuilder.audioBitrate(Option.<Integer>none());
        resultBuilder.audioSampleRate(Option.<Integer>none());
        resultBuilder.videoCodec(Option.some("webm"));
        resultBuilder.videoWidth(Option.some(0));
        resultBuilder.videoHeight(Option.some(0));
        ExtractorResult extractorResult = resultBuilder.build();
        ExtractorResultSelector extractorResultSelector = new ExtractorResultSelector(
                ImmutableList.singleton(extractorResult),
                Option.none()
        );

        resultPublisher.succeed(extractorResultSelector);

        // Send measurement
        int elapsedTime = (int) (SystemClock.elapsedRealtime() - startTimeMillis);
        AnalyticsReporter.getInstance().reportYtwvClientSuccess(videoId, elapsedTime);

        // The WebView is no longer needed once the future is completed, so it is torn down on the
        // main thread.
        destroyWebViewOnMain();
    }

    private void loadVideoPage() {
        createAndLoadWebView();
    }

    /**
     * Runs from the scheduler task. cancelExtraction tears down the current page first. With
     * MAX_RELOAD_ATTEMPTS at 2, timeouts one and two each start a new page, and the third fails
     * the future, so at most three pages are loaded.
     */
    private void onPageTimeout(final String videoId) {
        cancelExtraction();
        reloadCount++;

        if (reloadCount <= MAX_RELOAD_ATTEMPTS) {
            Logger.verbose(LOG_TAG, "Page timeout(" + reloadCount + "), reloading.");
            startExtraction();
        } else {
            Logger.verbose(LOG_TAG, "Page timeout(" + reloadCount + "), stop trying.");
            resultPublisher.fail(new Exception("Page timeout"));

            // Send measurement
            int elapsedTime = (int) (SystemClock.elapsedRealtime() - startTimeMillis);
            AnalyticsReporter.getInstance().reportYtwvClientError(videoId, elapsedTime, "Page timeout");
        }
    }

    /**
     * Called from onPageStarted. The previous task is cancelled, and then the field is overwritten
     * with the new task.
     */
    private void scheduleTimeout(final String videoId) {
        // Cancel any previous timeout task
        if (timeoutTask != null) {
            timeoutTask.cancel();
        }
        timeoutTask = taskScheduler.createTask();
        timeoutTask.schedule(() -> onPageTimeout(videoId), TIMEOUT_MILLISECONDS);
    }

    @Override
    public synchronized Future<ExtractorResultSelector> urlsFor(String videoId) {
        startExtraction();
        return resultPublisher;
    }

    /**
     * Stops the timeout and destroys the WebView but does not complete the result future.
     * onPageTimeout also calls this before each retry.
     */
    public synchronized void cancelExtraction() {
        if (timeoutTask != null) {
            timeoutTask.cancel();
            timeoutTask = null;
        }
        destroyWebViewOnMain();
    }

    public Future<ExtractorResultSelector> getResults() {
        return resultPublisher;
    }

    public String getVideoId() {
        return videoId;
    }
}
