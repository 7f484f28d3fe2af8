/*
 * Binds one Loader to a LocalCache so that get needs only a key. get is synchronized on the cache
 * object, so calls enter one at a time even when their keys differ.
 */
package cache.store;

import app.async.Future;
import app.experiments.tracking.Loader;
import cache.LoadingCache;

public class LocalLoadingCache<K, V, KEY> extends LocalCache implements LoadingCache<K, V> {
  private final Loader<K, V> loader;

  public LocalLoadingCache(KeyFunction<K, KEY> keyFunction, Loader<K, V> loader,
                           Evictor evictor, RemovalListener<KEY, V> removalListener, Store<KEY, V> store) {
    super(keyFunction, evictor, removalListener, store);
    this.loader = loader;
  }

  @Override
  public synchronized Future<V> get(K k) {
    return getOrLoad(k, loader);
  }
}
