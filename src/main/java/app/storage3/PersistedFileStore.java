package app.storage3;

import com.dralanor.scratch.listeners.Observable;

import java.io.InputStream;

/**
 * Saves or loads a named file; each call yields an Observable of Boolean.
 */
public interface PersistedFileStore {
    Observable<Boolean> saveStream(InputStream inputStream, String fileName);

    Observable<Boolean> saveFromStorage(com.dralanor.scratch.json.JsonObject jsonObject, String fileName);

    Observable<Boolean> loadFile(String fileName);
}
