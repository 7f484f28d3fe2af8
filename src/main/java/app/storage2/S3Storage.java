package app.storage2;

import app.storage3.PersistedFileStore;
import com.dralanor.scratch.c.k_2;
import com.dralanor.scratch.listeners.h_2;
import com.dralanor.scratch.listeners.i_2;
import com.dralanor.scratch.logging.c_2;
import com.dralanor.scratch.dispatch.m;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.List;

public class S3Storage implements PersistedFileStore {
    private static final String TAG = "e.a.b.q.d";

    private final com.dralanor.scratch.c.y.e.a storage;

    public S3Storage(com.dralanor.scratch.c.y.e.a storage) {
        this.storage = storage;
    }

    /**
     * Each call gets its own result. It is given true or false from the upload callback, or false
     * at once when the body cannot be used.
     */
    private h_2<Boolean> writeStream(InputStream stream, final String target, String mediaType) {
        final i_2<Boolean> result = new i_2<>(true);
        try {
            final com.dralanor.scratch.c.t.a body = new com.dralanor.scratch.c.t.a(stream);
            // When body.f() is false, no upload is made and false is given.
            if (body.f()) {
                this.storage.c(target, mediaType, body, new com.dralanor.scratch.c.y.b_2() {
                    @Override
                    public void a(com.dralanor.scratch.c.t.c_2 item) {
                        result.w(true);
                        c_2.a(TAG, target + " write completed");
                    }

                    @Override
                    public void b(List<m> errors) {
                        result.w(false);
                        c_2.c(TAG, target + " write failure " + errors.toString());
                    }
                });
            } else {
                result.w(false);
            }
        } catch (IOException e) {
            // An IOException from wrapping the stream yields false and does not propagate.
            c_2.d(TAG, target + " wrapper creation failure.", e);
            result.w(false);
        }
        return result;
    }

    @Override
    public h_2<Boolean> saveStream(InputStream stream, String target) {
        return writeStream(stream, target, com.dralanor.scratch.c.y.d_2.BINARY.d() );
    }

    @Override
    public h_2<Boolean> saveFromStorage(com.dralanor.scratch.c.u.c_2 content, String target) {
        // The content's toString is uploaded as UTF-8 bytes with type "text/json".
        return writeStream(
                new ByteArrayInputStream(content.toString().getBytes(Charset.forName("UTF-8"))),
                target,
                "text/json"
        );
    }

    /**
     * Calls b on the target; the logs describe the outcome as a deletion.
     */
    @Override
    public h_2<Boolean> loadFile(String target) {
        final i_2<Boolean> result = new i_2<>(true);
        // When k_2.d(target) holds, no request is made and false is given.
        if (!k_2.d(target)) {
            this.storage.b(target, new com.dralanor.scratch.c.y.b_2() {
                @Override
                public void a(com.dralanor.scratch.c.t.c_2 item) {
                    result.w(true);
                    c_2.a(TAG, target + " deletion completed");
                }

                @Override
                public void b(List<m> errors) {
                    result.w(false);
                    c_2.c(TAG, target + " deletion failure: " + errors.toString());
                }
            });
        } else {
            result.w(false);
        }
        return result;
    }
}
