/*
 * Caches successful extractions by video id and keeps at most one WebView extraction running at a
 * time. A request first checks the cache. Failing that, it reuses the running extraction when it
 * targets the same video and has not failed; otherwise it cancels that extraction and starts a new
 * one. A success listener stores each result, so later calls return it at once. reset only cancels
 * the running extraction and leaves cached entries in place.
 */
package com.misalia.android.common.extraction;

import android.content.Context;

import com.misalia.android.common.youtube.WebViewYoutubeExtractor;
import com.dralanor.scratch.logging.Logger;
import app.async.Future;
import app.async.Option;
import app.playback.stream.ExtractorResultSelector;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/* Handles all cache entries and management for extracted video urls */
class WebViewExtractorCache {

    /**
     * Entries are only ever added here, so once a video id has been extracted, every later request
     * for it returns the same stored result.
     */
    private final Map<String, ExtractorResultSelector> entries = Collections.synchronizedMap(new HashMap<>());
    private final Context context;
    private Option<WebViewYoutubeExtractor> currentExtraction = Option.none();


    WebViewExtractorCache(Context context) {
        this.context = context;
    }

    private synchronized void cancelCurrent() {
        currentExtraction.forEach(WebViewYoutubeExtractor::cancelExtraction);
        currentExtraction = Option.none();
    }

    private synchronized void storeResult(String videoId, ExtractorResultSelector results) {
        Logger.verbose("WebViewYDLExtractorCacher", "Got a successful extraction, saving in cache for " + videoId);
        entries.put(videoId, results);
    }

    private void onResultStored(String videoId, ExtractorResultSelector extractorResultSelector) {
        storeResult(videoId, extractorResultSelector);
    }

    void reset() {
        cancelCurrent();
    }

    synchronized Future<ExtractorResultSelector> extract(final String videoId) {
        ExtractorResultSelector extractorResultSelector = entries.get(videoId);
        if (extractorResultSelector != null) {
            // Got it!
            Logger.debug("WebViewYDLExtractorCacher", "Video extraction already exists in cache, returning it for " + videoId);
            return Future.succeeded(extractorResultSelector);
        } else {
            // Reuse a running extraction for the same video
            if (currentExtraction.filterNot(e -> e.getResults().getFailure().isPresent()).map(WebViewYoutubeExtractor::getVideoId).contains(videoId)) {
                Logger.debug("WebViewYDLExtractorCacher", "Extraction already running, return same process for " + videoId);
                return currentExtraction.get().getResults();
            } else {
                // Cancel any current extraction
                cancelCurrent();

                // Start a new extraction
                WebViewYoutubeExtractor webViewYoutubeExtractor = new WebViewYoutubeExtractor(context, videoId);
                this.currentExtraction = Option.some(webViewYoutubeExtractor);
                Future<ExtractorResultSelector> future = webViewYoutubeExtractor.urlsFor(videoId);
                // Only successes are stored, so after a failure the next request for that id
                // starts a fresh extraction.
                future.addSuccessListener(result -> {
                    onResultStored(videoId, result);
                });
                return future;
            }
        }
    }
}
