/*
 * Read access to a cached key and value, plus hit recording.
 */
package cache.store;

public interface CacheEntry<T, V> {
  void recordHit();

  T getKey();

  V getValue();
}
