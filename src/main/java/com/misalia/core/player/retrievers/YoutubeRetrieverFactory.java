/*
 * Builds an in-memory cached retriever that resolves a TrackRef's id through a YdlExtractor into
 * an ExtractorResult. YoutubeFetcher passes the id to the extractor and rejects a result with an
 * empty list by throwing InvalidYDLExtractorResults from its mapper. createCachedRetriever wraps
 * the fetcher in a RetryingRetriever and then in a cache keyed by track id, filled through a
 * SocialCacheLoader.
 */
package com.misalia.core.player.retrievers;

import com.misalia.core.player.ExtractorResult;
import com.misalia.core.player.YdlExtractor;
import com.misalia.shared.common.RetryingRetriever;
import com.misalia.shared.common.Retriever;
import com.misalia.shared.common.cache.CacheBuilder;
import com.misalia.shared.common.cache.CachedRetriever;
import com.misalia.shared.common.cache.impl.CacheImpl;
import com.misalia.shared.model.TrackRef;
import com.misalia.shared.monads.Future;
import com.misalia.shared.social.SocialTarget;
import com.misalia.shared.utils.RetryPolicy;

public class YoutubeRetrieverFactory {

    private final YdlExtractor extractor;

    private final RetryPolicy.RetryOptions retryPolicy = new RetryPolicy.RetryOptions()
            .retries(5)
            .delay(1000)
            .maxDelay(30000)
            .factor(2)
            .threshold(500)
            .step(50)
            .minimum(50);

    public YoutubeRetrieverFactory(YdlExtractor ydlExtractor) {
        extractor = ydlExtractor;
    }

    public CachedRetriever<TrackRef, ExtractorResult> createCachedRetriever(SocialTarget socialTarget) {

        final YoutubeFetcher youtubeFetcher = new YoutubeFetcher(extractor);
        // Each call builds a new fetcher around the shared extractor and retry options.
        final RetryingRetriever retryingYoutubeFetcher = new RetryingRetriever<>(youtubeFetcher, retryPolicy);

        // Unlike the Deezer cache, which is given storage and file names, this cache keeps its
        // entries in memory only.
        return CacheBuilder.builder()
                .withKeyExtractor(new CacheImpl.KeyExtractor<TrackRef, String>() {
                    @Override
                    public String extractKey(TrackRef key) {
                        return key.getId();
                    }
                })
                .inMemory()
                .withExpiration(300000)
                .withLoader(new SocialCacheLoader(socialTarget))
                .build(retryingYoutubeFetcher);
    }

    public static class YoutubeFetcher implements Retriever<TrackRef, ExtractorResult> {

        private final YdlExtractor extractor;

        public YoutubeFetcher(YdlExtractor ydlExtractor) {

            extractor = ydlExtractor;
        }

        @Override
        public Future<ExtractorResult> fetch(TrackRef key) {

            // The TrackRef id is handed to the extractor as is.
            return extractor.extract(key.getId())
                    .map(new Future.Mapper<ExtractorResult, ExtractorResult>() {
                        @Override
                        public ExtractorResult map(ExtractorResult extractorResult) {

                            // Example: a result whose getResults() list is empty is rejected here;
                            // a result with any entry is returned unchanged.
                            if (extractorResult.getResults().isEmpty()) {
                                throw new InvalidYDLExtractorResults("No audio results available from YDL");
                            } else {
                                return extractorResult;
                            }
                        }
                    });
        }
    }

    /**
     * The exception is unchecked, so map can throw it without a throws clause.
     */
    public static class InvalidYDLExtractorResults extends RuntimeException {
        public InvalidYDLExtractorResults(String detailMessage) {
            super(detailMessage);
        }
    }

}
