package app.storage2;

import app.storage3.PersistedFileStore;
import com.dralanor.scratch.listeners.h_2;
import com.dralanor.scratch.listeners.i_2;
import com.dralanor.scratch.json.c_2;

import java.io.InputStream;

// Stores nothing and reports success for every call
public class NoopStorage implements PersistedFileStore {

    /**
     * Every method returns this same object, so all callers share one result and the arguments are
     * never read.
     */
    private final i_2<Boolean> result = new i_2<>(true);

    public NoopStorage() {
        result.w(true);
    }

    @Override
    public h_2<Boolean> saveStream(InputStream content, String s) {
        return result;
    }

    @Override
    public h_2<Boolean> saveFromStorage(c_2 content, String s) {
        return result;
    }

    @Override
    public h_2<Boolean> loadFile(String source) {
        return result;
    }
}
