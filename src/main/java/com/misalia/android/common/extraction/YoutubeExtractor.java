/*
 * Extracts a video's stream list by loading its watch page in a hidden WebView and running a
 * stored extractor script inside it. extract prepares a fresh future, loads the script and the
 * task scheduler once, and posts the WebView work to the main thread. A 100 ms poll for the player
 * global, or the page-finished event, triggers one injection of the script. The script then talks
 * back through evaluateJavascript results shaped as JSON arrays. "call" runs more JavaScript,
 * "fetch" downloads a URL in the background and hands it to a JavaScript callback, "return"
 * delivers stream strings, and "error" fails. The state field, the 15-second timeout task and
 * cancel decide which events still count.
 */
package com.misalia.android.common.extraction;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Base64;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.misalia.android.AmpApplication;
import com.misalia.android.common.helpers.BackgroundTasks;
import com.dralanor.scratch.logging.Logger;
import com.dralanor.scratch.core.timer.CancellableTask;
import app.shared.SharedContainerHolder;
import app.analytics.AnalyticsReporter;
import app.async.Future;
import app.async.FutureImpl;
import app.async.Option;
import app.storage.remote.YteScriptFileStore;
import app.playback.stream.ExtractorResultSelector;
import app.playback.stream.ItagFormats;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.concurrent.CancellationException;

import org.json.JSONArray;
import org.json.JSONException;

public class YoutubeExtractor {

    /**
     * Created on first use and reused by later extractions; it is only touched on the main thread
     * through mainHandler.
     */
    private WebView webView;
    /**
     * Built together with the WebView and set to null whenever it is cancelled. As a result, a
     * later extraction on the same WebView finds it null, skips player polling, and relies on
     * onPageFinished to inject the script.
     */
    private CountDownTimer timer;
    private long startTime = 0;
    // 0 done, 1 loading, 2 script injected, 3 cancelled, 4 failed
    private int state = 0;
    /**
     * The 15-second timeout task for the current extraction, cancelled when the WebView is
     * stopped.
     */
    private CancellableTask pendingRequest = null;
    private String lastUrl = "";
    /**
     * The Base64 form of the last downloaded file, kept with lastUrl so that a repeated fetch of
     * the same URL reuses it.
     */
    private String fetchedScript = "";
    private String videoId = "";
    /**
     * Read once from the script store and then kept for every later extraction.
     */
    private Option<String> extractorJs = Option.none();
    /**
     * Replaced with a new future on each extract call; results, errors and cancellation all
     * complete whichever future is current.
     */
    private Option<FutureImpl<ExtractorResultSelector>> resultSubject = Option.none();
    private Option<CancellableTask.TaskScheduler> sessionProviders = Option.none();
    private final Handler mainHandler = new Handler(AmpApplication.getContext().getMainLooper());

    // region Util
    private int elapsedMs() {
        return (int) (SystemClock.elapsedRealtime() - startTime);
    }
    // endregion

    // region Errors classes
    private static class FetchException extends Exception {
        private FetchException(String message) {
            super(message);
        }

        private FetchException(String message, Throwable cause) {
            super(message, cause);
        }
    }

    private static class InvalidActionException extends Exception {
        private InvalidActionException(String message) {
            super(message);
        }
    }

    private static class TimeoutException extends Exception {
        private TimeoutException(String message) {
            super(message);
        }
    }

    private static class WebViewException extends Exception {
        private WebViewException(String message) {
            super(message);
        }
    }
    // endregion

    private synchronized boolean isRunning() {
        return resultSubject.isPresent() && !resultSubject.get().isDone();
    }

    /**
     * Both helpers do nothing when no extraction has started.
     */
    private synchronized void failResult(Exception ex) {
        resultSubject.forEach(sub -> sub.fail(ex));
    }

    private synchronized void succeedResult(ExtractorResultSelector result) {
        resultSubject.forEach(sub -> sub.succeed(result));
    }

    /**
     * Routes errors to the main thread, since they can arise on the background fetch thread.
     */
    private synchronized void postError(Exception e) {
        mainHandler.post(() -> onExtractionError(e));
    }

    private synchronized void postStreams(ArrayList<String> streams) {
        mainHandler.post(() -> onStreamsReady(streams));
    }

    private void postPlayerPoll() {
        mainHandler.post(this::checkPlayerReady);
    }

    private synchronized void scheduleInjection() {
        mainHandler.post(this::injectScript);
    }

    private synchronized void subscribeSession() {
        sessionProviders.forEach(this::startTimeoutWatch);
    }

    private void reportInvalidAction(String message) {
        Exception e = new InvalidActionException(message);
        postError(e);
    }

    /**
     * Schedules onTimeout 15000 ms after the page load starts, unless stopWebViewNow cancels it
     * first.
     */
    private void startTimeoutWatch(CancellableTask.TaskScheduler provider) {
        (pendingRequest = provider.createTask()).schedule(() -> onTimeout(), 15000);
    }

    private void startTimer() {
        if (timer != null) {
            timer.start();
        }
    }

    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private synchronized void cancelRequest() {
        if (pendingRequest != null) {
            pendingRequest.cancel();
            pendingRequest = null;
        }
    }

    private synchronized void stopLoadingAsync() {
        mainHandler.post(this::stopWebViewNow);
    }

    /**
     * Stops the page, the player poll and the timeout. It is called after every success and
     * failure, and on cancel.
     */
    private void stopWebViewNow() {
        if (webView != null) {
            webView.stopLoading();
        }

        cancelTimer();
        cancelRequest();
    }

    private void onTimeout() {
        Exception e = new TimeoutException("Timed out after 15000" + "for: " + videoId);
        postError(e);
    }

    // region Callback-ing
    private void invokeCallback(String callback) {
        // fetchedScript is Base64 without line breaks, so it fits inside a one-line JavaScript
        // string literal, and atob decodes it back before the callback receives it.
        String jsCall = callback + "(atob(\"" + fetchedScript + "\"))";
        evaluate(jsCall);
    }

    private void injectScript() {
        // State 2 is injected, 3 is cancelled and 4 is failed, so each run injects at most once.
        // This holds even though both the player poll and onPageFinished call this method.
        if (state >= 2) { // We already injected this script, no need to reinject
            return;
        }

        state = 2;

        // When the script finishes evaluating, onYteBegin starts it by calling yteBegin, whose
        // result feeds handleMessage.
        extractorJs.forEach(this::evaluateScript);
    }

    private void onStreamsReady(ArrayList<String> streams) {
        stopLoadingAsync();
        ExtractorResultSelector result = ItagFormats.buildStreams(streams);
        succeedResult(result);

        // Resetting to 0 marks the run as done.
        state = 0;

        Logger.debug("JSYTEExtract", "Returning streams after " + elapsedMs() + " ms. for: " + videoId);
        AnalyticsReporter.getInstance().reportYteClientSuccess(videoId, elapsedMs());
    }

    private void onExtractionError(Exception exception) {
        stopLoadingAsync();
        Logger.error("JSYTEExtract", exception.getMessage(), exception);
        failResult(exception);

        state = 4;

        Logger.debug("JSYTEExtract", "Returning error after " + elapsedMs() + " ms. for: " + videoId);
        AnalyticsReporter.getInstance().reportYteClientError(videoId, elapsedMs(), exception.getMessage());
    }

    private void onPlayerValue(String value) {
        // "null" means the player global does not exist yet. A null timer means polling has
        // already stopped, so a late poll result cannot trigger a second injection.
        if (value.equals("null") || timer == null) {
            return; // Player not ready yet
        }

        Logger.debug("JSYTEExtract", "ytplayer loaded in " + elapsedMs() + " ms. with value " + value);
        cancelTimer();
        scheduleInjection();
    }

    /**
     * The script's own evaluation result is ignored; only yteBegin's result is parsed as a
     * message.
     */
    private void onYteBegin(String value) {
        evaluate("yteBegin()");
    }
    // endregion

    // region Webview functions
    private void evaluate(String javascript) {
        // evaluateJavascript hands the result back as a JSON-encoded string, which handleMessage
        // expects to be an array whose first item names the action.
        webView.evaluateJavascript(javascript, this::handleMessage);
    }

    private void evaluateScript(String javascript) {
        webView.evaluateJavascript(javascript, this::onYteBegin);
    }

    private void reportWebViewError(String message) {
        Exception e = new WebViewException(message);
        Logger.error("JSYTEExtract", e.getMessage(), e);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void createWebView() {
        if (webView != null) {
            return;
        }

        webView = new WebView(AmpApplication.getContext());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBlockNetworkImage(true);
        webView.getSettings().setLoadsImagesAutomatically(false);
        webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        // Polls for the player every 100 ms for up to 5 seconds, which is about 50 checks, after
        // the page title arrives.
        timer = new CountDownTimer(5000, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                postPlayerPoll();
            }

            @Override
            public void onFinish() {
                cancelTimer();
            }
        };
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                postPlayerPoll();
                startTimer();
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // A cancelled run must not inject into a page that is still finishing loading.
                if (state == 3) {
                    return;
                }

                scheduleInjection();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);

                // Load errors are only logged; they neither fail the extraction nor stop it, and
                // the timeout still applies.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    CharSequence description = error.getDescription();
                    String message = "WebView received error with message: " + description;
                    reportWebViewError(message);
                } else {
                    reportWebViewError("WebView received error");
                }
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    String reason = errorResponse.getReasonPhrase();
                    String message = "WebView received http error with message: " + reason;
                    reportWebViewError(message);
                } else {
                    reportWebViewError("WebView received http error");
                }
            }
        });
    }

    private void loadVideoPage() {
        // The timeout starts as soon as the load is issued.
        webView.loadUrl("https://www.youtube.com/watch?v=" + videoId + "&app=desktop");
        subscribeSession();
    }

    private void checkPlayerReady() {
        // Polling stops once the script is injected, or the run is cancelled or failed, and also
        // once the timer has been cleared.
        if (state >= 2 || timer == null) {// stop at injection time
            return;
        }

        String js = "ytplayer";
        webView.evaluateJavascript(js, this::onPlayerValue);
    }
    // endregion

    // region Bridge functions
    private void startExtraction() {
        createWebView();
        loadVideoPage();
    }

    private void fetchAndCallback(String url, String callback) {
        fetchUrl(url, callback);
    }

    /**
     * Runs on a background thread. It downloads only when the URL differs from the last one or the
     * previous download failed, and it rejoins lines with "\n". On an IOException, the cache is
     * cleared, the error is posted and the callback is never invoked.
     */
    private void fetchUrl(String url, String callback) {
        if (!lastUrl.equals(url) || fetchedScript.isEmpty()) {
            lastUrl = url;
            BufferedReader reader = null;
            try {
                URL scriptUrl = new URL(url);
                reader = new BufferedReader(new InputStreamReader(scriptUrl.openStream()));

                StringBuilder buffer = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) {
                    buffer.append(line).append("\n");
                }

                String script = buffer.toString();
                byte[] scriptBytes = script.getBytes("UTF8");
                fetchedScript = Base64.encodeToString(scriptBytes, Base64.NO_WRAP);
            } catch (IOException ex) {
                fetchedScript = "";
                Exception e = new FetchException("Error while fetching url " + url, ex);
                postError(e);
                return;
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (Exception ignored) {
                    }
                }
            }
        }

        // The callback is evaluated on the main thread, because the WebView may only be used
        // there.
        mainHandler.post(() -> invokeCallback(callback));
    }
    // endregion

    private void handleMessage(String message) {
        try {
            // After cancel, results still returning from JavaScript are dropped.
            if (state == 3) {
                return;
            }

            JSONArray json = new JSONArray(message);
            String action = json.getString(0);

            switch (action) {
                case "error":
                    String error = json.getString(1);
                    reportInvalidAction(error);
                    break;
                case "call":
                    String call = json.getString(1);
                    evaluate(call);
                    break;
                case "fetch":
                    String url = json.getString(1);
                    String callback = json.getString(2);
                    // The download runs off the main thread, because fetchUrl blocks on network
                    // I/O.
                    BackgroundTasks.runInBackground(() -> fetchAndCallback(url, callback));
                    break;
                case "return":
                    ArrayList<String> streams = new ArrayList<>();
                    // Every item after the action name is one stream string.
                    for (int i = 1; i < json.length(); i++) {
                        streams.add(json.getString(i));
                    }

                    postStreams(streams);
                    break;
                default:
                    reportInvalidAction("Got an invalid action from javascript: " + action);
                    break;
            }
        } catch (JSONException jex) {
            // The result "null", which a statement with no value yields, is ignored rather than
            // treated as a parse failure.
            if (!message.equals("null")) {
                Exception exception = new FetchException("Error parsing javascript while extracting method", jex);
                postError(exception);
            }
        }
    }

    /**
     * Both lookups happen only while their fields are empty, so the store and the scheduler are
     * consulted once per instance unless the script read comes back empty.
     */
    private void loadExtractorJs() {
        if (extractorJs.isEmpty()) {
            extractorJs = SharedContainerHolder.sharedContainer().getInstance(YteScriptFileStore.class).readContents();
        }

        CancellableTask.TaskScheduler timer = null;
        if (sessionProviders.isEmpty()) {
            timer = SharedContainerHolder.sharedContainer().getInstance(CancellableTask.TaskScheduler.class);
            sessionProviders = Option.some(timer);
        }
    }

    // region Public members
    public synchronized void cancel() {
        // Only a pending extraction can be cancelled. State 3 makes the page-finished and message
        // handlers ignore the rest of the run.
        if (isRunning()) {
            // cancel extraction
            state = 3;

            // cancel webview if in the middle of something
            stopLoadingAsync();

            // send error
            String desc = "Extractor has been cancelled for" + videoId;
            failResult(new CancellationException(desc));
        }
    }

    /**
     * Callers must use this one run at a time, because a new call replaces the state, video id and
     * future of any run still in progress. When no extractor script is available, it returns an
     * already-failed future and never touches the WebView.
     */
    public Future<ExtractorResultSelector> extract(String videoId) {
        this.videoId = videoId;
        resultSubject = Option.some(new FutureImpl<>());

        state = 1;
        startTime = SystemClock.elapsedRealtime();

        loadExtractorJs();
        if (extractorJs.isEmpty()) {
            Logger.error("JSYTEExtract", "extractorJs is empty");
            return Future.failed(new FetchException("extractorJs is empty"));
        }
        mainHandler.post(this::startExtraction);
        return resultSubject.get();
    }
    // endregion
}
