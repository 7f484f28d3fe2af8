/*
 * Wraps one YoutubeExtractor so that each new request cancels the previous one before a new one
 * starts. The pending slot holds the extractor while a request runs. The completion listener
 * clears that slot only if the finished future is still the latest one, so a late completion from
 * a replaced request cannot clear the slot of a newer one.
 */
package com.misalia.android.common.extraction;

import app.async.Future;
import app.async.Option;
import app.async.Try;
import app.playback.stream.DefaultStreamUrlProvider;
import app.playback.stream.ExtractorResultSelector;

public class ExclusiveVideoExtractor implements DefaultStreamUrlProvider {

    private final YoutubeExtractor retriever;

    private Option<YoutubeExtractor> pending = Option.none();

    private Future<ExtractorResultSelector> current;

    public ExclusiveVideoExtractor(YoutubeExtractor retriever) {
        this.retriever = retriever;
    }

    private void clearPending(Try<ExtractorResultSelector> n) {
        pending = Option.none();
    }

    @Override
    public synchronized Future<ExtractorResultSelector> urlsFor(String songId) {
        // Pending can only ever hold this same retriever, so this cancels whatever that extractor
        // is running before it is used again.
        pending.forEach(YoutubeExtractor::cancel);

        pending = Option.some(retriever);

        Future<ExtractorResultSelector> f = retriever.extract(songId);
        current = f;
        f.addCompletionListener(n -> {
            synchronized (this) {
                if (current == f) {
                    clearPending(n);
                }
            }
        });

        return f;
    }
}
