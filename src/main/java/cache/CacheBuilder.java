/*
 * Collects the parts of a LocalLoadingCache and passes them to its constructor on build: key
 * function, store, evictor and removal listener. Each setter returns the same builder. Several
 * setters cast it to new type parameters, so the value type becomes Resource once a file store is
 * chosen, and the key type becomes String or K. A missing key function or store gets a default at
 * build time, while the evictor and listener may stay null.
 */
package cache;

import app.experiments.tracking.Loader;
import app.experiments.tracking.Resource;
import app.storage3.PersistentStorage;
import cache.loader.FileLoader;
import cache.loader.MemoryCache;
import cache.store.LocalCache;
import cache.store.LocalLoadingCache;

public class CacheBuilder<K, V, T> {
  private LocalCache.KeyFunction<K, T> keyFunction;
  private LocalCache.RemovalListener<T, V> removalListener;
  private LocalCache.Store<T, V> store;
  private LocalCache.Evictor<T, V> evictor;

  /**
   * Only fills fields that are still null, so choices made before build are kept.
   */
  private void ensureDefaults() {
    if (keyFunction == null) {
      defaultKeyFunction();
    }
    if (store == null) {
      memoryStore();
    }
  }

  public static <K, V, T> CacheBuilder<K, V, T> builder() {
    return new CacheBuilder<K, V, T>();
  }

  public LoadingCache<K, V> build(Loader<K, V> loader) {
    ensureDefaults();
    // The store object is passed as is, so two caches built from one builder share one store.
    return new LocalLoadingCache<K, V, T>(keyFunction, loader, evictor, removalListener, store);
  }

  public CacheBuilder<K, V, T> expireAfterWrite(int maxAgeMillis) {
    this.evictor = new LocalCache.ExpireAfterWriteEvictor<T, V>(maxAgeMillis);
    return this;
  }

  /**
   * Uses the file loader's default namer and does not preload existing files; any later store
   * setter replaces this store.
   */
  public CacheBuilder<K, Resource, T> loader(PersistentStorage storage) {
    this.store = (LocalCache.Store) new FileLoader<T>(storage);
    return (CacheBuilder<K, Resource, T>) this;
  }

  public CacheBuilder<K, Resource, T> loaderWithNamer(PersistentStorage storage, FileLoader.KeyNamer<T> namer) {
    this.store = (LocalCache.Store) new FileLoader<T>(storage, namer);
    return (CacheBuilder<K, Resource, T>) this;
  }

  public CacheBuilder<K, V, T> removalListener(LocalCache.RemovalListener<T, V> listener) {
    this.removalListener = listener;
    return this;
  }

  public CacheBuilder<K, V, T> keyFunction(LocalCache.KeyFunction<K, T> keyFunction) {
    this.keyFunction = keyFunction;
    return this;
  }

  public CacheBuilder<K, V, T> memoryStore() {
    this.store = new MemoryCache<T, V>();
    return this;
  }

  /**
   * Names each file by its key and maps each stored file key to itself, then preloads all stored
   * files through fileLoaderWith.
   */
  public CacheBuilder<K, Resource, String> fileLoader(PersistentStorage storage) {
    FileLoader.NameMapper nameMapper = IdentityKeyEncoder.INSTANCE;
    fileLoaderWith(storage, (FileLoader.KeyNamer<T>) (FileLoader.KeyNamer) new FileLoader.DefaultNamer(), nameMapper);
    return (CacheBuilder<K, Resource, String>) this;
  }

  public CacheBuilder<K, Resource, T> fileLoaderWith(PersistentStorage storage,
                                                     FileLoader.KeyNamer<T> namer, FileLoader.NameMapper<T> mapper) {
    FileLoader<T> fileLoader = new FileLoader<T>(storage, namer);
    // Preloading runs here, when the builder is configured, not at build.
    fileLoader.loadAll(mapper);
    this.store = (LocalCache.Store) fileLoader;
    return (CacheBuilder<K, Resource, T>) this;
  }

  public CacheBuilder<K, V, K> defaultKeyFunction() {
    this.keyFunction = (LocalCache.KeyFunction) new LocalCache.IdentityKeyFunction<K>();
    return (CacheBuilder<K, V, K>) this;
  }
}
