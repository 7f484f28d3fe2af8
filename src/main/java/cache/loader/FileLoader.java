/*
 * Keeps resources as files in persistent storage and tracks them in a map from cache key to an
 * entry whose value is a FileEntry holding the stored file name. A put writes to storage first.
 * Only when storage reports the file as written does the map change under the lock and the
 * returned future complete. loadAll registers files already in storage, and invalidate drops an
 * entry together with its file.
 */
package cache.loader;

import app.async.Future;
import app.async.FutureImpl;
import app.async.Option;
import app.async.Try;
import app.experiments.tracking.Resource;
import app.social.party.IdGenerator;
import app.storage3.PersistentStorage;
import app.storage3.StringCallback;
import cache.store.CacheEntry;
import cache.store.LocalCache;

import java.io.File;
import java.io.InputStream;
import java.net.URI;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FileLoader<T> implements LocalCache.Store<T, Resource> {
  private Map<T, CacheEntry<T, FileEntry>> entries = new ConcurrentHashMap<T, CacheEntry<T, FileEntry>>();
  private final Object lock = new Object();
  private final PersistentStorage fileStore;
  private final KeyNamer<T> namer;

  public FileLoader(PersistentStorage fileStore) {
    this(fileStore, new DefaultKeyNamer<T>());
  }

  public FileLoader(PersistentStorage fileStore, KeyNamer<T> namer) {
    this.fileStore = fileStore;
    this.namer = namer;
  }

  private String nameOf(final T key, final Resource value) {
    return namer.name(key, value);
  }

  /**
   * Reads under the same lock that put's callback and invalidate hold while they replace or remove
   * entries.
   */
  @Override
  public Option<CacheEntry<T, Resource>> get(T key) {
    synchronized (lock) {
      //noinspection unchecked
      return Option.some((CacheEntry<T, Resource>) (CacheEntry<T, ?>) entries.get(key));
    }
  }

  /**
   * The name mapper turns each raw file key into the cache key for its entry.
   */
  public void loadAll(NameMapper<T> nameMapper) {
    // Runs without the lock; a file key that maps to a key already present overwrites that entry,
    // and no file is deleted.
    Iterator<String> iterator = fileStore.getKeys().iterator();
    while (iterator.hasNext()) {
      String fileKey = iterator.next();
      T key = nameMapper.encode(fileKey);
      FileEntry value = new FileEntry(fileKey);
      entries.put(key, new LocalCache.Entry<T, FileEntry>(key, value));
    }
  }

  @Override
  public Future<Resource> put(final T key, Resource value) {
    final FutureImpl<Resource> future = new FutureImpl<Resource>();
    String name = nameOf(key, value);
    // The resource's content is opened here and streamed to storage under the name the namer
    // chose.
    InputStream stream = value.open().get();
    fileStore.writeStream(name, stream, new StringCallback() {
      @Override
      public void accept(String name) {
        // The name that storage reports back, not the requested one, becomes the entry's file
        // name.
        FileEntry fileEntry = new FileEntry(name);
        synchronized (lock) {
          // Removes any previous entry and deletes its file, unless the new file has the same
          // name, before recording the new one, all under the lock.
          CacheEntry<T, FileEntry> previous = entries.remove(key);
          if (previous != null && !previous.getValue().getName().equals(name)) {
            previous.getValue().delete();
          }
          entries.put(key, new LocalCache.Entry<T, FileEntry>(key, fileEntry));
        }
        future.succeed(fileEntry);
      }
    });
    return future;
  }

  /**
   * Iterates the live map values without the lock, so entries may change during iteration.
   */
  @Override
  public Iterator<CacheEntry<T, Resource>> iterator() {
    //noinspection unchecked
    return (Iterator<CacheEntry<T, Resource>>) (Iterator<?>) entries.values().iterator();
  }

  /**
   * Removes the entry and deletes its file under one hold of the lock; an unknown key does
   * nothing.
   */
  public void invalidate(T key) {
    synchronized (lock) {
      CacheEntry<T, FileEntry> removed = entries.remove(key);
      if (removed != null) {
        FileEntry entry = removed.getValue();
        entry.delete();
      }
    }
  }

  public interface KeyNamer<T> {
    String name(T key, Resource value);
  }

  /**
   * Uses the key itself as the file name, so writing the same key again reuses that name and put
   * keeps the file rather than deleting it.
   */
  public static class DefaultNamer implements KeyNamer<String> {
    @Override
    public String name(String key, Resource value) {
      return nameFor(key, value);
    }

    public String nameFor(final String key, final Resource value) {
      return key;
    }
  }

  /**
   * Builds the file name from a generated id, a dash and the resource name, e.g. a resource named
   * report.csv gets the id followed by -report.csv.
   */
  private static class DefaultKeyNamer<T> implements KeyNamer<T> {
    @Override
    public String name(T key, Resource value) {
      return IdGenerator.nextIdString() + "-" + value.getName();
    }
  }

  public interface NameMapper<T> {
    T encode(String key);
  }

  /**
   * Inner class, so each entry reads, checks and deletes its file through its loader's storage.
   */
  public class FileEntry implements Resource {
    private final String fileName;

    FileEntry(String url) {
      this.fileName = url;
    }

    @Override
    public Try<InputStream> open() {
      return Try.attempt(new Try.Supplier<InputStream>() {
        @Override
        public InputStream get() {
          return fileStore.readStream(fileName);
        }
      });
    }

    @Override
    public boolean exists() {
      return fileStore.contains(fileName);
    }

    void delete() {
      fileStore.remove(fileName);
    }

    @Override
    public String getName() {
      return fileName;
    }

    @Override
    public URI uri() {
      // Reads the stored file's contents as a path string and returns the file URI for that path.
      return new File(fileStore.readString(fileName)).toURI();
    }
  }
}
