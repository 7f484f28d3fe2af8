/*
 * A Loader that caches; it declares no methods of its own.
 */
package cache;

import app.experiments.tracking.Loader;

public interface LoadingCache<K, V> extends Loader<K, V> {
}
