/*
 * Builds a cache of audio resources for individual queue item parts, keyed by each part's content
 * id and persisted through the given storage. Loading goes through PartLoader, which opens the
 * part's URI via the UrlStreamSource inside a task built with the class-wide backoff settings,
 * then wraps the stream as a resource. PartLoader keeps at most one download pending, because each
 * new request fails the previous task first. On removal, PartKeyFilter keeps only entries whose
 * content id belongs to a part of an item still in the queue.
 */
package app.playback.stream2;

import app.music.loader.Backoff.BackoffConfig;
import app.social.party.SocialPartQueue;
import app.social.party.item.ContentIdentifier;
import app.social.party.item.QueueItemPart;
import app.storage3.PersistentStorage;
import app.experiments.tracking.CancellableTask;
import app.experiments.tracking.InputStreamResource;
import app.experiments.tracking.Loader;
import app.experiments.tracking.Resource;
import app.async.Future;
import app.async.Observable;
import app.async.Option;
import cache.CacheBuilder;
import cache.LoadingCache;
import cache.store.CacheEntry;
import cache.store.LocalCache;
import e.a.a.stream.UrlStreamSource;
import com.dralanor.scratch.dispatch.Operation;

import java.io.InputStream;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class PartCache {

    /**
     * Backoff settings shared by every PartLoader, set once in the static initializer and passed
     * to CancellableTask.fromSupplier in get.
     */
    private static final BackoffConfig cacheConfig;
    private final UrlStreamSource streamSource;

    static {
        cacheConfig = new BackoffConfig();
        cacheConfig.setMaxRetries(5);
        cacheConfig.setMinimumValue(1000);
        cacheConfig.setMaximumValue(30000);
        cacheConfig.setPowerBase(2);
        cacheConfig.setPowerValueScaleFactor(100);
        cacheConfig.setNormalRandomFactor(50);
        cacheConfig.setFailureRandomFactor(50);
    }

    public PartCache(UrlStreamSource streamSource) {

        this.streamSource = streamSource;
    }

    public LoadingCache<QueueItemPart, Resource> createCache(SocialPartQueue libraryDatastore, PersistentStorage storage) {
        // Unlike the song caches, no RetryingLoader is added here; the backoff settings go to
        // CancellableTask.fromSupplier in PartLoader.get instead.
        PartLoader sourceLoader = new PartLoader(streamSource);
        return
                CacheBuilder
                        .<QueueItemPart, Resource, ContentIdentifier>builder()
                        .keyFunction(new LocalCache.KeyFunction<QueueItemPart, ContentIdentifier>() {
                            @Override
                            public ContentIdentifier apply(QueueItemPart part) {
                                // Parts are keyed by content id, so two parts with the same
                                // content id share one entry.
                                return part.getContentId();
                            }
                        })
                        .loader(storage)
                        .removalListener(new PartKeyFilter(libraryDatastore))
                        .expireAfterWrite(300_000)
                        .build(sourceLoader);
    }

    public static class PartKeyFilter implements LocalCache.RemovalListener<ContentIdentifier, Resource> {
        private final SocialPartQueue libraryParts;

        PartKeyFilter(SocialPartQueue libraryParts) {
            this.libraryParts = libraryParts;
        }

        private Set<ContentIdentifier> loadPartKeys() {
            // Built anew from a queue snapshot on each call; each item's parts are flattened so
            // that every part's content id is included.
            final Set<ContentIdentifier> partKeys = new HashSet<>();
            Observable.fromIterable(libraryParts.getSnapshot())
                    .doOnNext(queueItem -> queueItem.parts() != null)
                    .flatMap(queueItem -> Observable.fromIterable(queueItem.parts()))
                    .map(QueueItemPart::getContentId)
                    .subscribe(partKeys::add);
            return partKeys;
        }

        @Override
        public void onRemoval(LocalCache.Store<ContentIdentifier, Resource> intermediateMap) {
            Set<ContentIdentifier> libraryKeys = loadPartKeys();
            Iterator<CacheEntry<ContentIdentifier, Resource>> iter = intermediateMap.iterator();
            while (iter.hasNext()) {
                CacheEntry<ContentIdentifier, Resource> entry = iter.next();
                // Entries whose content id is not among the current parts are removed through the
                // iterator, which lets the store change during the walk.
                if (!libraryKeys.contains(entry.getKey())) {
                    iter.remove();
                }
            }
        }
    }

    public static class PartLoader implements Loader<QueueItemPart, Resource> {
        /**
         * The most recent task, kept so the next request can fail it; empty when nothing is
         * pending.
         */
        private Option<CancellableTask<InputStream>> partResult = Option.none();
        private final UrlStreamSource streamSource;

        public PartLoader(UrlStreamSource streamSource) {
            this.streamSource = streamSource;
        }

        private CancellableTask<InputStream> openPart(QueueItemPart input) {
            // The stream is opened and started here, then wrapped as a CancellableTask.
            Operation<InputStream> inputStream = streamSource.open(input.uri());
            inputStream.start();
            return CancellableTask.fromProvider(inputStream);
        }

        synchronized void cancelPending() {
            if (this.partResult.isPresent()) {
                // Only the latest request survives: with a request for part A pending, a request
                // for part B fails A's task here before B's task is created.
                this.partResult.get().fail("New part download request received, cancelling previously running request.");
                this.partResult = Option.none();
            }
        }

        @Override
        public synchronized Future<Resource> get(final QueueItemPart socialPart) {
            // get is synchronized, so cancelling the old task and storing the new one happen as
            // one step for concurrent callers.
            cancelPending();
            CancellableTask<InputStream> task = CancellableTask.fromSupplier(cacheConfig, () -> openPart(socialPart));
            this.partResult = Option.some(task);
            return task.getResult().map(new Future.Mapper<InputStream, Resource>() {
                @Override
                public Resource apply(InputStream inputStream) {
                    // The resource carries the stream, the content id's identifier and the part
                    // URI.
                    return new InputStreamResource(inputStream, socialPart.getContentId().getIdentifier(), socialPart.uri());
                }
            });
        }
    }
}
