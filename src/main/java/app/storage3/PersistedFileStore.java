package app.storage3;

import com.dralanor.scratch.listeners.h_2;

import java.io.InputStream;

/**
 * Saves or loads a named file; each call yields an h_2 of Boolean.
 */
public interface PersistedFileStore {
    h_2<Boolean> saveStream(InputStream inputStream, String fileName);

    h_2<Boolean> saveFromStorage(com.dralanor.scratch.c.u.c_2 jsonObject, String fileName);

    h_2<Boolean> loadFile(String fileName);
}
