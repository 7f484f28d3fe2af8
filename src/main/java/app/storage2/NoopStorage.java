/*
 * Implements PersistedFileStore without reading any argument; StorageFactory hands it out when
 * remote storage is not configured.
 */
package app.storage2;

import app.storage3.PersistedFileStore;
import com.dralanor.scratch.listeners.Observable;
import com.dralanor.scratch.listeners.ValueSubject;
import com.dralanor.scratch.json.JsonObject;

import java.io.InputStream;

// Stores nothing and reports success for every call
public class NoopStorage implements PersistedFileStore {

    /**
     * Every method returns this same subject, set to true once in the constructor and never
     * changed afterwards.
     */
    private final ValueSubject<Boolean> result = new ValueSubject<>(true);

    public NoopStorage() {
        result.onNext(true);
    }

    @Override
    public Observable<Boolean> saveStream(InputStream content, String target) {
        return result;
    }

    @Override
    public Observable<Boolean> saveFromStorage(JsonObject content, String target) {
        return result;
    }

    @Override
    public Observable<Boolean> loadFile(String source) {
        return result;
    }
}
