/*
 * Builds the cache that supplies audio resources for DEEZER songs. createCache wraps a
 * DeezerSongLoader in a RetryingLoader that uses the backoff settings fixed in the constructor.
 * Entries are keyed by song id and written to the given persistent storage under generated file
 * names; on removal, only entries whose song is still in the queue are kept. DeezerSongLoader
 * fails at once with a shared not-logged-in exception when no token is stored. Otherwise it starts
 * a track fetch and wraps the resulting stream as a resource tagged with the track id.
 */
package app.playback.stream2;

import com.misalia.shared.model.Song;
import com.misalia.shared.model.music.MusicService;
import com.dralanor.scratch.dispatch.Operation;

import app.music.loader.Backoff.BackoffConfig;
import app.platform.PreferencesStore;
import app.party.api.DeezerTrackApi;
import app.social.party.IdGenerator;
import app.social.party.SocialPartQueue;
import app.storage3.PersistentStorage;
import app.experiments.tracking.InputStreamResource;
import app.experiments.tracking.Loader;
import app.experiments.tracking.Resource;
import app.experiments.tracking.RetryingLoader;
import app.async.Future;
import cache.CacheBuilder;
import cache.LoadingCache;
import cache.loader.FileLoader;
import cache.store.LocalCache;

import java.io.InputStream;

public class DeezerAudioCache {

    /**
     * Backoff settings for the RetryingLoader, allowing at most five retries; the other values go
     * to BackoffConfig unchanged.
     */
    private final BackoffConfig cacheConfig;
    private final PreferencesStore deezerSession;
    private final DeezerTrackApi audioProvider;

    public DeezerAudioCache(PreferencesStore deezerSession, DeezerTrackApi audioProvider) {

        this.cacheConfig = new BackoffConfig();
        this.cacheConfig.setMaxRetries(5);
        this.cacheConfig.setMinimumValue(1000);
        this.cacheConfig.setMaximumValue(30000);
        this.cacheConfig.setPowerBase(2);
        this.cacheConfig.setPowerValueScaleFactor(500);
        this.cacheConfig.setNormalRandomFactor(50);
        this.cacheConfig.setFailureRandomFactor(50);
        this.deezerSession = deezerSession;
        this.audioProvider = audioProvider;
    }

    public LoadingCache<Song, Resource> createCache(SocialPartQueue queue, PersistentStorage storage) {
        // A new loader is made for each cache; it reads the session on every request, so a later
        // login takes effect.
        DeezerSongLoader sourceLoader = new DeezerSongLoader(deezerSession, audioProvider);
        RetryingLoader<Song, Resource> loader = new RetryingLoader<>(sourceLoader, cacheConfig);
        return
                CacheBuilder
                        .<Song, Resource, String>builder()
                        .keyFunction(new LocalCache.KeyFunction<Song, String>() {
                            @Override
                            public String apply(Song song) {
                                // Keying by song id means the same song queued twice shares one
                                // entry.
                                return song.id();
                            }
                        })
                        .loaderWithNamer(storage, new FileLoader.KeyNamer<String>() {
                            @Override
                            public String name(String key, Resource result) {
                                // The generated id prefix keeps each stored file name distinct
                                // even when the same song is saved again, while the key and suffix
                                // tie the file to its song.
                                return IdGenerator.nextIdString() + "-" + key + "-deezer.json";
                            }
                        })
                        .expireAfterWrite(300_000)
                        .removalListener(new LibrarySongIdFilter<Resource>(queue))
                        .build(loader);
    }

    public static class DeezerNotLoggedInException extends Exception {
        /**
         * One shared instance is reused for every not-logged-in failure, so its stack trace
         * reflects where it was created, not each failing call.
         */
        public static final DeezerNotLoggedInException NOT_LOGGED_IN = new DeezerNotLoggedInException();

        private DeezerNotLoggedInException() {
            super("Not logged in to deezer");
        }
    }

    public static class DeezerSongLoader implements Loader<Song, Resource> {
        private final PreferencesStore deezerSession;
        private final DeezerTrackApi audioProvider;

        public DeezerSongLoader(PreferencesStore deezerSession, DeezerTrackApi audioProvider) {
            this.deezerSession = deezerSession;
            this.audioProvider = audioProvider;
        }

        @Override
        public Future<Resource> get(final Song song) {
            // Checked on each request, so once the token is gone loads fail with NOT_LOGGED_IN
            // without calling the API.
            if (deezerSession.getToken(MusicService.Type.DEEZER) == null) {
                return Future.failed(DeezerNotLoggedInException.NOT_LOGGED_IN);
            }

            final String trackId = song.id();
            Operation<InputStream> op = audioProvider.fetchTrack(trackId);
            // The operation is started before being adapted to a Future, so the fetch runs whether
            // or not the result is consumed.
            op.start();
            return Future.fromFuture(op)
                    .map(new Future.Mapper<InputStream, Resource>() {
                        @Override
                        public Resource apply(InputStream inputStream) {
                            return new InputStreamResource(inputStream, trackId);
                        }
                    });
        }
    }
}
