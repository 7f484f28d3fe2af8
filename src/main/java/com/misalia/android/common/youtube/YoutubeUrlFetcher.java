/*
 * Turns a song into a single stream URL. It asks YoutubeVideoExtractor for the extraction results,
 * picks the best video source from them and yields that source's URL, or a failed future when
 * there is no source. reset is passed through to the extractor, which cancels any running WebView
 * extraction.
 */
package com.misalia.android.common.youtube;

import android.content.Context;

import com.misalia.android.AmpApplication;
import com.misalia.android.common.extraction.YoutubeVideoExtractor;
import com.misalia.shared.model.Song;
import com.dralanor.scratch.logging.Logger;
import app.async.Future;
import app.async.Option;
import app.party.PartyController;
import app.extractor.MediaSource;
import app.playback.stream.ExtractorResultSelector;

public class YoutubeUrlFetcher {
    private final static String LOG_TAG = "YoutubeUrlFetcher";
    private final YoutubeVideoExtractor videoExtractor;

    public YoutubeUrlFetcher(Context context) {
        // Dependency injection runs first. After that, each fetcher gets its own extractor, which
        // in turn has its own WebView cache.
        AmpApplication.getAppComponent().inject(this);
        this.videoExtractor = new YoutubeVideoExtractor(context);
    }

    private synchronized Future<String> resolveUrl(ExtractorResultSelector extractorResultSelector, final String videoId) {
        // bestVideo makes the choice. An empty result becomes a failed future that names the video
        // id, rather than a null URL.
        Option<MediaSource> mediaSourceOption = extractorResultSelector.bestVideo();
        if (mediaSourceOption.isPresent()) {
            Logger.verbose(LOG_TAG, "Returning a new url. " + videoId + " " + mediaSourceOption.get().url());
            return Future.succeeded(mediaSourceOption.get().url());
        } else {
            Logger.warn(LOG_TAG, "Unable to load video url. " + videoId);
            return Future.failed(new Exception("Unable to load url for " + videoId));
        }
    }

    private Future handleResult(final String videoId, ExtractorResultSelector extractorResultSelector) {
        return resolveUrl(extractorResultSelector, videoId);
    }

    public synchronized void reset() {
        videoExtractor.reset();
    }

    public synchronized Future<String> fetchUrl(final Song song, final PartyController party) {
        final String videoId = song.id();
        Future<ExtractorResultSelector> resultFuture = videoExtractor.extract(song, party);
        // The id is read before the call so that the continuation can log it and include it in the
        // failure message.
        return resultFuture.then(extractorResultSelector -> handleResult(videoId, extractorResultSelector));
    }
}
