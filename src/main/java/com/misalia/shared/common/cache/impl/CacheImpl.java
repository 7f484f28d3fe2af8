/*
 * Caches values fetched through a Retriever, keyed by what a KeyExtractor derives from each
 * request. Lookups check the store first and then a map of in-flight loads, so concurrent requests
 * for one key share a single Future instead of starting a second retrieve. Store and pending
 * access goes through one lock object. Each lookup also asks the EvictionPolicy whether to evict,
 * and the eviction itself is left to the EvictionListener.
 */
package com.misalia.shared.common.cache.impl;

import com.misalia.shared.common.Retriever;
import com.misalia.shared.monads.Future;
import com.misalia.shared.monads.Maybe;
import com.misalia.shared.monads.Try;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicLong;

public class CacheImpl<K, V, KEY> {

    public static class NotInCacheException extends RuntimeException {
        private final Object key;

        /**
         * Carries the derived key, not the original item, since get passes it the extracted key.
         */
        public NotInCacheException(Object key) {
            super("Item not found in cache");
            this.key = key;
        }
    }


    public static interface EvictionListener<T, V> {
        void onEvict(CacheStore<T, V> store);
    }

    public static interface KeyExtractor<K, T> {
        T extractKey(K item);
    }

    public static interface EvictionPolicy<K, T> {
        boolean shouldEvict(CacheStore<K, T> store);
    }

    public static interface CacheStore<T, V> extends Iterable<CacheEntry<T, V>> {
        Future<V> put(T key, V value);

        Maybe<CacheEntry<T, V>> get(T key);
    }

    /**
     * Guards store lookups and the pending map; the completion listener in load takes it too
     * before removing its key.
     */
    private final Object lock = new Object();

    private final KeyExtractor<K, KEY> keyExtractor;
    private final EvictionPolicy<KEY, V> evictionPolicy;
    private final CacheStore<KEY, V> store;
    private final EvictionListener<KEY, V> listener;

    /**
     * Holds the futures of loads still running, one per key, so a repeated request joins the
     * running load.
     */
    private final Map<KEY, Future<V>> pending = new HashMap<>();

    public CacheImpl(KeyExtractor<K, KEY> keyExtractor, EvictionPolicy<KEY, V> evictionPolicy, EvictionListener<KEY, V> listener, CacheStore<KEY, V> store) {
        this.keyExtractor = keyExtractor;
        this.evictionPolicy = evictionPolicy;
        this.listener = listener;
        this.store = store;
    }

    /**
     * Unlike getOrLoad, this never starts a load: a miss with nothing pending yields a failed
     * Future with NotInCacheException.
     */
    public synchronized Future<V> get(final K item) {
        synchronized (lock) {
            final KEY key = toKey(item);
            Maybe<CacheEntry<KEY, V>> entry = lookupEntry(key);
            Future<V> result;
            if (entry.isPresent()) {
                result = Future.of(entry.get().getValue());
            } else {
                result = pending.get(key);
                if (result == null) {
                    result = Future.failed(new NotInCacheException(key));
                }
            }
            return result;
        }
    }

    /**
     * A hit returns a completed Future of the cached value and a pending key returns the shared
     * running Future. Only a key with neither triggers load, while the lock is still held, so two
     * callers cannot both start one.
     */
    public Future<V> getOrLoad(final K item, final Retriever<K, V> retriever) {
        final KEY key = toKey(item);
        synchronized (lock) {
            Maybe<CacheEntry<KEY, V>> entry = lookupEntry(key);
            Future<V> result;
            if (entry.isPresent()) {
                result = Future.of(entry.get().getValue());
            } else {
                result = pending.get(key);
                if (result == null) {
                    result = load(item, retriever);
                }
            }
            return result;
        }
    }

    /**
     * Does nothing when no listener was given; clearing the store is entirely up to the listener.
     */
    public void evictAll() {
        synchronized (lock) {
            if (listener != null) {
                listener.onEvict(this.store);
            }
        }
    }

    private KEY toKey(K item) {
        return keyExtractor.extractKey(item);
    }

    private Maybe<CacheEntry<KEY, V>> lookupEntry(final KEY key) {
        // The entry is read before evictExpired runs, so a hit found here is still returned even
        // if that check then evicts the store.
        final Maybe<CacheEntry<KEY, V>> entry = store.get(key);
        evictExpired();

        Maybe<CacheEntry<KEY, V>> result;
        if (entry.isPresent()) {
            CacheEntry<KEY, V> e = entry.get();
            e.recordHit();

            result = Maybe.of(e);
        } else {
            result = Maybe.empty();
        }
        return result;
    }


    private Future<V> load(final K input, final Retriever<K, V> retriever) {
        final KEY cacheKey = toKey(input);

        // The retrieved value is written through store.put, and the Future that put returns
        // becomes the load's result.
        final Future<V> result = retriever.retrieve(input)
                .flatMap(new Future.FlatMapper<V, V>() {
                    @Override
                    public Future<V> flatMap(V value) {
                        return CacheImpl.this.store.put(cacheKey, value);
                    }
                });
        // Put before the completion listener is registered, so the removal cannot run before the
        // entry exists. If that listener runs on this thread while getOrLoad holds the lock,
        // Java's reentrant monitor lets it enter.
        pending.put(cacheKey, result);

        result.onComplete(new Future.TryListener<V>() {
            @Override
            public void onComplete(Try<V> ignored) {
                synchronized (lock) {
                    pending.remove(cacheKey);
                }
            }
        });

        return result;
    }

    private void evictExpired() {
        // A null policy disables eviction on lookup; evictAll can still be called directly.
        if (evictionPolicy != null && evictionPolicy.shouldEvict(store)) {
            evictAll();
        }
    }

    public static class TimeBasedEvictionPolicy<K, T> implements EvictionPolicy<K, T> {
        private final int maxAgeMillis;
        private final AtomicLong lastEvicted = new AtomicLong(now());

        public TimeBasedEvictionPolicy(int maxAgeMillis) {
            this.maxAgeMillis = maxAgeMillis;
        }

        @Override
        public boolean shouldEvict(CacheStore<K, T> store) {
            final long now = now();
            final long lastEvictedValue = lastEvicted.get();

            // Returns true at most once per window: with maxAgeMillis 1000 and lastEvicted 5000, a
            // check at 5800 is false, and one at 6001 is true and resets lastEvicted to 6001.
            // compareAndSet lets only one of several concurrent callers win.
            return now > lastEvictedValue + maxAgeMillis
                    && lastEvicted.compareAndSet(lastEvictedValue, now);
        }

        protected long now() {
            return System.currentTimeMillis();
        }
    }

    public static class SimpleCacheEntry<T, V> implements CacheEntry<T, V> {
        private final long insertionTime;
        private final T key;
        private final V value;
        private int hitCount = 0;
        private long lastAccess = System.currentTimeMillis();

        public SimpleCacheEntry(long now, T key, V value) {
            insertionTime = now;
            this.key = key;
            this.value = value;
        }

        public SimpleCacheEntry(T key, V value) {
            this(System.currentTimeMillis(), key, value);
        }

        @Override
        public T getKey() {
            return key;
        }

        @Override
        public V getValue() {
            return value;
        }

        @Override
        public void recordHit() {
            hitCount++;
            lastAccess = System.currentTimeMillis();
        }

        /**
         * Equality and hash use only key and value, so hit count and times never affect them.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            SimpleCacheEntry that = (SimpleCacheEntry) o;
            return Objects.equals(key, that.key) &&
                    Objects.equals(value, that.value);
        }

        @Override
        public int hashCode() {
            return Objects.hash(key, value);
        }


        @Override
        public String toString() {
            return "CacheEntry{" +
                    "insertionTime=" + insertionTime +
                    ", hitCount=" + hitCount +
                    ", key=" + key +
                    ", value=" + value +
                    '}';
        }
    }


    /**
     * Uses each item itself as its cache key.
     */
    public static class IdentityKeyMapper<K> implements KeyExtractor<K, K> {
        @Override
        public K extractKey(K item) {
            return item;
        }
    }
}
