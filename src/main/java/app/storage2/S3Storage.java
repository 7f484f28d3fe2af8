/*
 * Adapts PersistedFileStore onto a ServiceClient: uploads go through submit and reads through
 * load. Each call returns a new ValueSubject, given true or false either before return or later
 * from a SyncListener callback, so callers should observe it rather than expect a value at once.
 * Binary streams and JSON objects share one upload path that differs only in media type.
 */
package app.storage2;

import app.storage3.PersistedFileStore;
import com.dralanor.scratch.core.StringUtils;
import com.dralanor.scratch.listeners.Observable;
import com.dralanor.scratch.listeners.ValueSubject;
import com.dralanor.scratch.logging.Logger;
import com.dralanor.scratch.dispatch.ServiceError;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.List;

public class S3Storage implements PersistedFileStore {
    private static final String TAG = "e.a.b.q.d";

    private final com.dralanor.scratch.core.storage.sync.ServiceClient storage;

    public S3Storage(com.dralanor.scratch.core.storage.sync.ServiceClient storage) {
        this.storage = storage;
    }

    /**
     * Buffers the whole stream into a BufferedBody before sending. An IOException while buffering
     * gives false, and so does an empty body, without any request being made. Otherwise onItem
     * gives true and onList gives false with the errors logged.
     */
    private Observable<Boolean> writeStream(InputStream stream, final String target, String mediaType) {
        final ValueSubject<Boolean> result = new ValueSubject<>(true);
        try {
            final com.dralanor.scratch.http.body.BufferedBody body = new com.dralanor.scratch.http.body.BufferedBody(stream);
            if (body.hasContent()) {
                this.storage.submit(target, mediaType, body, new com.dralanor.scratch.core.storage.SyncListener() {
                    @Override
                    public void onItem(com.dralanor.scratch.http.body.Body item) {
                        result.onNext(true);
                        Logger.debug(TAG, target + " write completed");
                    }

                    @Override
                    public void onList(List<ServiceError> errors) {
                        result.onNext(false);
                        Logger.error(TAG, target + " write failure " + errors.toString());
                    }
                });
            } else {
                result.onNext(false);
            }
        } catch (IOException e) {
            Logger.error(TAG, target + " wrapper creation failure.", e);
            result.onNext(false);
        }
        return result;
    }

    @Override
    public Observable<Boolean> saveStream(InputStream stream, String target) {
        // Uploads under the MIME string of the BINARY media type.
        return writeStream(stream, target, com.dralanor.scratch.core.storage.MediaType.BINARY.getMimeType() );
    }

    @Override
    public Observable<Boolean> saveFromStorage(com.dralanor.scratch.json.JsonObject content, String target) {
        // Serializes the JSON with toString and encodes it as UTF-8 before uploading as text/json;
        // an object {"a":1} becomes those seven bytes.
        return writeStream(
                new ByteArrayInputStream(content.toString().getBytes(Charset.forName("UTF-8"))),
                target,
                "text/json"
        );
    }

    /**
     * Both callbacks capture target for their log lines; onItem sets true, onList sets false and
     * logs the error list.
     */
    @Override
    public Observable<Boolean> loadFile(String target) {
        final ValueSubject<Boolean> result = new ValueSubject<>(true);
        // When StringUtils.d(target) holds, no request is made and false is given.
        if (!StringUtils.isEmpty(target)) {
            this.storage.load(target, new com.dralanor.scratch.core.storage.SyncListener() {
                @Override
                public void onItem(com.dralanor.scratch.http.body.Body item) {
                    result.onNext(true);
                    Logger.debug(TAG, target + " deletion completed");
                }

                @Override
                public void onList(List<ServiceError> errors) {
                    result.onNext(false);
                    Logger.error(TAG, target + " deletion failure: " + errors.toString());
                }
            });
        } else {
            result.onNext(false);
        }
        return result;
    }
}
