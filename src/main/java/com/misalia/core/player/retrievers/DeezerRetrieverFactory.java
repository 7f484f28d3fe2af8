/*
 * Builds a cached, retrying retriever that turns a TrackRef into a stream item. DeezerFetcher
 * fails at once with a shared DeezerNotLoggedInException when no Deezer header is available.
 * Otherwise it asks the StreamProvider for the track's stream and wraps the result in a
 * StreamItem. createCachedRetriever wraps a new fetcher in a RetryingRetriever, then in a cache
 * keyed by track id that is persisted to storage and filled through a SocialCacheLoader.
 */
package com.misalia.core.player.retrievers;

import com.misalia.core.stream.StreamProvider;
import com.misalia.shared.common.RetrievedItem;
import com.misalia.shared.common.Retriever;
import com.misalia.shared.common.RetryingRetriever;
import com.misalia.shared.common.StreamItem;
import com.misalia.shared.common.cache.CacheBuilder;
import com.misalia.shared.common.cache.CachedRetriever;
import com.misalia.shared.common.cache.impl.CacheImpl;
import com.misalia.shared.common.cache.persistent.PersistentCache;
import com.misalia.shared.httpheader.HttpHeaderProvider;
import com.misalia.shared.model.TrackRef;
import com.misalia.shared.model.music.MusicService;
import com.misalia.shared.monads.Future;
import com.misalia.shared.social.SocialTarget;
import com.misalia.shared.social.SocialUtils;
import com.misalia.shared.storage.Storage;
import com.misalia.shared.utils.RetryPolicy;
import com.dralanor.scratch.core.operation.k;

import java.io.InputStream;

public class DeezerRetrieverFactory {


    private final HttpHeaderProvider httpHeaderProvider;
    private final StreamProvider streamProvider;

    /**
     * One options object is shared by every retriever this factory creates;
     * YoutubeRetrieverFactory uses the same values.
     */
    private final RetryPolicy.RetryOptions retryPolicy = new RetryPolicy.RetryOptions()
            .retries(5)
            .delay(1000)
            .maxDelay(30000)
            .factor(2)
            .threshold(500)
            .step(50)
            .minimum(50);

    public DeezerRetrieverFactory(HttpHeaderProvider httpHeaderProvider, StreamProvider streamProvider) {
        this.httpHeaderProvider = httpHeaderProvider;
        this.streamProvider = streamProvider;
    }

    public CachedRetriever<TrackRef, RetrievedItem> createCachedRetriever(SocialTarget socialTarget, Storage storage) {

        // Each call builds its own fetcher and retry wrapper, so separate cached retrievers share
        // no fetch state beyond the retry options.
        final DeezerRetrieverFactory.DeezerFetcher deezerFetcher = new DeezerFetcher(httpHeaderProvider, streamProvider);
        final RetryingRetriever retryingDeezerFetcher = new RetryingRetriever<>(deezerFetcher, retryPolicy);

        // Cache keys are the TrackRef's id string, so two refs with the same id share one entry.
        return CacheBuilder.builder()
                .withKeyExtractor(new CacheImpl.KeyExtractor<TrackRef, String>() {
                    @Override
                    public String extractKey(TrackRef key) {
                        return key.getId();
                    }
                })
                .withStorage(storage, new PersistentCache.FileNameProvider<String>() {
                    @Override
                    public String getFileName(String key, RetrievedItem value) {
                        // Example: track id "123" is stored under the cache prefix followed by
                        // "-123-deezer.json".
                        return SocialUtils.getCachePrefix() + "-" + key + "-deezer.json";
                    }
                })
                .withExpiration(300000)
                .withLoader(new SocialCacheLoader(socialTarget))
                .build(retryingDeezerFetcher);
    }

    public static class DeezerFetcher implements Retriever<TrackRef, RetrievedItem> {
        private final HttpHeaderProvider headerProvider;
        private final StreamProvider streamProvider;

        public DeezerFetcher(HttpHeaderProvider httpHeaderProvider, StreamProvider streamProvider) {
            this.headerProvider = httpHeaderProvider;
            this.streamProvider = streamProvider;
        }

        @Override
        public Future<RetrievedItem> fetch(TrackRef trackRef) {
            // check if we have a deezer header
            if (headerProvider.getHeader(MusicService.Type.DEEZER) == null) {
                // No stream request is made in this case; the returned Future is already failed.
                return Future.failed(DeezerNotLoggedInException.INSTANCE);
            }

            // The track id serves both as the stream id and as the id stored in the StreamItem.
            final String streamId = trackRef.getId();
            k<InputStream> op = streamProvider.getStream(streamId);
            op.j_();

            return Future.fromOperation(op)
                    .map(new Future.Mapper<InputStream, RetrievedItem>() {
                        @Override
                        public RetrievedItem map(InputStream inputStream) {
                            return new StreamItem(inputStream, streamId);
                        }
                    });
        }

    }

    public static class DeezerNotLoggedInException extends Exception {
        /**
         * One instance is reused for every failure, so its stack trace is the one captured when
         * the class was initialized, not where the failure happened.
         */
        public static final DeezerNotLoggedInException INSTANCE = new DeezerNotLoggedInException();

        private DeezerNotLoggedInException() {
            super("Not logged in to deezer");
        }
    }
}
