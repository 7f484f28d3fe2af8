/*
 * Looks values up in a Store and, on a miss, starts one load per normalized key, storing the
 * loaded value when it arrives. getOrLoad holds the lock while it checks the store, then the
 * in-flight loads, and only then starts a new load, so concurrent callers for one key share a
 * single future. Each store lookup first asks the evictor whether to signal, and a positive answer
 * hands the whole store to the removal listener.
 */
package cache.store;

import app.async.Future;
import app.async.Option;
import app.async.Try;
import app.experiments.tracking.Loader;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicLong;

public class LocalCache {
  public interface KeyFunction<K, T> {
    T apply(K key);
  }

  public static class IdentityKeyFunction<K> implements KeyFunction<K, K> {
    @Override
    public K apply(K key) {
      return key;
    }
  }

  public interface Evictor<K, T> {
    boolean shouldEvict(Store<K, T> store);
  }

  public static class ExpireAfterWriteEvictor<K, T> implements Evictor<K, T> {
    /**
     * Starts at construction time, so the first signal comes no sooner than maxAgeMillis after
     * creation.
     */
    private final AtomicLong lastEvictionTime = new AtomicLong(currentTime());
    private final int maxAgeMillis;

    public ExpireAfterWriteEvictor(int maxAgeMillis) {
      this.maxAgeMillis = maxAgeMillis;
    }

    @Override
    public boolean shouldEvict(Store<K, T> store) {
      long currentTime = currentTime();
      long lastCheck = lastEvictionTime.get();
      // Strictly greater: with lastCheck 1000 and maxAgeMillis 500, time 1500 gives false and 1501
      // gives true, moving lastEvictionTime to 1501. The store argument is not inspected, so this
      // measures time since the last signal, not the age of entries.
      boolean expired = currentTime > lastCheck + this.maxAgeMillis;
      if (expired) {
        // compare-and-set so that only one concurrent caller reports the expiry
        return lastEvictionTime.compareAndSet(lastCheck, currentTime);
      } else {
        return false;
      }
    }

    protected long currentTime() {
      return System.currentTimeMillis();
    }
  }

  public interface RemovalListener<T, V> {
    void onRemoval(Store<T, V> store);
  }

  public interface Store<T, V> extends Iterable<CacheEntry<T, V>> {
    Option<CacheEntry<T, V>> get(T key);

    Future<V> put(T key, V value);
  }

  public static class Entry<T, V> implements CacheEntry<T, V> {
    private final long insertionTime;
    private final T key;
    private final V value;
    private int hitCount = 0;

    public Entry(T key, V value) {
      this(System.currentTimeMillis(), key, value);
    }

    public Entry(long insertionTime, T key, V value) {
      System.currentTimeMillis();
      this.insertionTime = insertionTime;
      this.key = key;
      this.value = value;
    }

    @Override
    public void recordHit() {
      hitCount++;
      long now = System.currentTimeMillis();
    }

    /**
     * Equality and hash use only key and value; insertion time and hit count are ignored.
     */
    @Override
    public boolean equals(Object o) {
      if (this == o) {
        return true;
      }
      if (o == null || Entry.class != o.getClass()) {
        return false;
      }
      Entry entry = (Entry) o;
      return Objects.equals(this.key, entry.key) //
          && Objects.equals(this.value, entry.value);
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

  private final KeyFunction keyFunction;
  // in-flight loads, keyed by normalized key
  private final Map entries = new HashMap();
  private final Object lock = new Object();
  private final Evictor evictor;
  private final RemovalListener removalListener;
  private final Store store;

  public LocalCache(KeyFunction keyFunction,
                    Evictor evictor,
                    RemovalListener removalListener,
                    Store store) {
    this.keyFunction = keyFunction;
    this.evictor = evictor;
    this.removalListener = removalListener;
    this.store = store;
  }

  private Object toKey(Object key) {
    return keyFunction.apply(key);
  }

  private Option lookupEntry(Object k) {
    // The store is read before the eviction check, so an entry found here is returned even if that
    // check leads the listener to remove it.
    Option entry = store.get(k);
    evictExpired();
    if (entry.isPresent()) {
      CacheEntry cacheEntry = (CacheEntry) entry.get();
      cacheEntry.recordHit();
      return Option.some(cacheEntry);
    }
    return Option.none();
  }

  private void evictExpired() {
    if (evictor == null) {
      return;
    }
    boolean shouldevict = evictor.shouldEvict(store);
    if (shouldevict) {
      notifyEvictor();
    }
  }

  private Future loadAndStore(final Object key, Loader loader) {
    // The loader receives the caller's raw key, while the store and the in-flight map use the
    // normalized one.
    final Object normalized = toKey(key);
    Future asyncValue = loader.get(key)
        .then(new Future.FlatMapper() {
          @Override
          public Future apply(Object value) {
            return store.put(normalized, value);
          }
        });
    // Called only from getOrLoad under the lock, and that lock also guards this HashMap when the
    // listener removes from it.
    entries.put(normalized, asyncValue);
    // Removes the in-flight future once the load settles, whether it succeeds or fails, so a
    // failed load starts again on the next call for that key.
    asyncValue.addCompletionListener(new Future.CompletionListener() {
      @Override
      public void onComplete(Try aTry) {
        synchronized (lock) {
          entries.remove(normalized);
        }
      }
    });
    return asyncValue;
  }

  public void notifyEvictor() {
    // Uses the same monitor that getOrLoad holds; Java monitors are reentrant, so the call that
    // comes through lookupEntry does not block.
    synchronized (lock) {
      RemovalListener listener = removalListener;
      if (listener != null) {
        listener.onRemoval(store);
      }
    }
  }

  public Future getOrLoad(Object k, Loader loader) {
    Object key = toKey(k);
    synchronized (lock) {
      Option entry = lookupEntry(key);
      if (entry.isPresent()) {
        // A hit returns an already completed future holding the stored value.
        return Future.succeeded(((CacheEntry) entry.get()).getValue());
      }

      Object o = entries.get(key);
      if (o != null) {
        return (Future) o;
      }

      // Passes the raw key; loadAndStore normalizes it again.
      return loadAndStore(k, loader);
    }
  }
}
