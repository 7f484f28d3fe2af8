/*
 * Key-based persistence of strings and streams, plus a nested factory that creates one storage
 * instance for a given directory name.
 */
package app.storage3;

import java.io.InputStream;
import java.util.List;

public interface PersistentStorage {
    void clear();

    boolean contains(String key);

    List<String> getKeys();

    String readString(String key);

    InputStream readStream(String name);

    void remove(String key);

    void writeStream(String name, InputStream stream, StringCallback stringCallback);

    public static interface PersistentStorageFactory {
        PersistentStorage create(String directoryName);
    }
}
