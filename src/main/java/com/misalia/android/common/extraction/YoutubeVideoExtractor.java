/*
 * Chooses where a song's stream URLs come from: the party controller's queue loader when it
 * provides one, and otherwise the WebView cache, keyed by song id. reset reaches only the WebView
 * cache, not the queue loader.
 */
package com.misalia.android.common.extraction;

import android.content.Context;

import com.misalia.shared.model.Song;
import com.dralanor.scratch.logging.Logger;
import app.async.Future;
import app.async.Option;
import app.experiments.tracking.Loader;
import app.party.PartyController;
import app.playback.stream.ExtractorResultSelector;

public class YoutubeVideoExtractor {

    private final WebViewExtractorCache cache;

    public YoutubeVideoExtractor(Context context) {
        this.cache = new WebViewExtractorCache(context);
    }

    public void reset() {
        cache.reset();
    }

    public synchronized Future<ExtractorResultSelector> extract(Song song, PartyController controller) {
        Option<Loader<Song, ExtractorResultSelector>> queue = controller.getQueue();
        // The queue loader is keyed by the whole Song, while the fallback needs only the song's
        // id.
        if (queue.isPresent()) {
            Logger.debug("YoutubeVideoExtractor", "Delegating extraction to core retriever");
            return queue.get().get(song);
        } else {
            Logger.debug("YoutubeVideoExtractor", "No video retriever provided by core, delegating to WebViewYDLExtractor extractor");
            return cache.extract(song.id());
        }
    }
}
