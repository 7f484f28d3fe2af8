/*
 * Keeps entries in a concurrent map, each stamped with currentTime, which subclasses may override.
 * put replaces any entry for the key and returns an already succeeded future holding the value.
 * get wraps the map lookup in an Option.
 */
package cache.loader;

import app.async.Future;
import app.async.Option;
import cache.store.CacheEntry;
import cache.store.LocalCache;

import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

public class MemoryCache<K, V> implements LocalCache.Store<K, V> {
  private final ConcurrentHashMap<K, CacheEntry<K, V>> entries = new ConcurrentHashMap<K, CacheEntry<K, V>>();

  protected long currentTime() {
    return System.currentTimeMillis();
  }

  @Override
  public Option<CacheEntry<K, V>> get(K key) {
    return Option.some(entries.get(key));
  }

  @Override
  public Iterator<CacheEntry<K, V>> iterator() {
    return entries.values().iterator();
  }

  @Override
  public Future<V> put(K key, V value) {
    entries.put(key, new LocalCache.Entry<K, V>(currentTime(), key, value));
    return Future.succeeded(value);
  }
}
