/*
 * Builds an in-memory cache of ExtractorResultSelector results for songs, keyed by song id.
 * createCache wraps a YdlLoader in a RetryingLoader using the backoff settings set up in the
 * constructor. On removal, it prunes entries for songs no longer in the queue. YdlLoader asks the
 * StreamUrlProvider for the URLs of the song id and turns a selector with no audio-only entry into
 * a failure.
 */
package app.playback.stream2;

import com.misalia.shared.model.Song;

import app.music.loader.Backoff.BackoffConfig;
import app.playback.stream.ExtractorResultSelector;
import app.playback.stream.StreamUrlProvider;
import app.social.party.SocialPartQueue;
import app.experiments.tracking.Loader;
import app.experiments.tracking.RetryingLoader;
import app.async.Future;
import cache.CacheBuilder;
import cache.LoadingCache;
import cache.store.LocalCache;

public class YdlCache {

    private final BackoffConfig cacheConfig;

    public YdlCache() {

        this.cacheConfig = new BackoffConfig();
        this.cacheConfig.setMaxRetries(5);
        this.cacheConfig.setMinimumValue(1000);
        this.cacheConfig.setMaximumValue(30000);
        this.cacheConfig.setPowerBase(2);
        this.cacheConfig.setPowerValueScaleFactor(500);
        this.cacheConfig.setNormalRandomFactor(50);
        this.cacheConfig.setFailureRandomFactor(50);
    }

    public LoadingCache<Song, ExtractorResultSelector> createCache(SocialPartQueue queue, StreamUrlProvider manifestSource) {
        YdlLoader sourceLoader = new YdlLoader(manifestSource);
        RetryingLoader<Song, ExtractorResultSelector> loader = new RetryingLoader<>(sourceLoader, cacheConfig);
        return
                CacheBuilder
                        .<Song, ExtractorResultSelector, String>builder()
                        .keyFunction(new LocalCache.KeyFunction<Song, String>() {
                            @Override
                            public String apply(Song song) {
                                return song.id();
                            }
                        })
                        .memoryStore()
                        .expireAfterWrite(300_000)
                        .removalListener(new LibrarySongIdFilter<ExtractorResultSelector>(queue))
                        .build(loader);
    }

    /**
     * Unchecked, so it can be thrown from the lambda passed to map.
     */
    public static class YdlEmptyException extends RuntimeException {
        public YdlEmptyException(String s) {
            super(s);
        }
    }

    public static class YdlLoader implements Loader<Song, ExtractorResultSelector> {
        private final StreamUrlProvider manifestSource;

        public YdlLoader(StreamUrlProvider manifestSource) {
            this.manifestSource = manifestSource;
        }

        @Override
        public Future<ExtractorResultSelector> get(final Song song) {
            return manifestSource.urlsFor(song.id())
                    .map(selector -> {
                        // Rejecting an empty selector here means any selector this loader returns
                        // has an audio-only entry.
                        if (selector.bestAudioOnly().isEmpty()) {
                            throw new YdlEmptyException("No audio results available from YDL");
                        }
                        return selector;
                    });
        }
    }
}
