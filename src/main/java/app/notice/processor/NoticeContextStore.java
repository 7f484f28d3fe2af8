/*
 * Keeps one display context per notice key in memory, loaded once from persistent storage at
 * construction and written back as JSON whenever putContext changes it. Writes travel through a
 * behavior subject: putContext pushes the whole map, and the ContextSaver subscriber serializes it
 * and hands the bytes to a disk resource under the same name that load reads.
 */
package app.notice.processor;

import com.misalia.shared.model.configuration.NoticeProcessorContext;
import com.misalia.shared.model.configuration.NoticeProcessorContextImpl;
import com.misalia.shared.model.configuration.NoticeProcessorContextMapper;
import com.dralanor.scratch.json.JsonObject;
import com.dralanor.scratch.json.MutableJsonObject;

import app.async.Observable;
import reactive.stream.operator.Subject;
import app.experiments.tracking.DiskStorageResource;
import app.storage3.PersistentStorage;
import app.io.IOUtils;
import app.music.loader.StreamUtils;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class NoticeContextStore {

    private PersistentStorage storage;

    private Subject<Map<String, NoticeProcessorContext>> contextsHolder = Observable.createBehaviorSubject();
    private Map<String, NoticeProcessorContext> contexts = new HashMap<>();


    public NoticeContextStore(PersistentStorage.PersistentStorageFactory persistentStorageFactory) {
        this.storage = persistentStorageFactory.create(NoticeContextStore.class.getName());

        final Observable<Map<String, NoticeProcessorContext>> holderObservable = Observable.fromSubject(contextsHolder);
        DiskStorageResource resource = new DiskStorageResource(storage, "NoticeProcessorContextManager");

        // Subscribed before load runs; load fills the map directly without emitting, so reading
        // stored data triggers no write.
        holderObservable.take(500L).subscribeWith(new ContextSaver(resource));

        load();
    }

    private NoticeProcessorContext newContext() {
        return new NoticeProcessorContextImpl.Builder().build();
    }

    private void load() {
        InputStream is = storage.readStream("NoticeProcessorContextManager");

        // With no stored stream the map stays empty; contexts is cleared only when there is data
        // to replace it with.
        if (is == null) {
            return;
        }

        contexts.clear();

        JsonObject object;
        try {
            object = StreamUtils.parseJson(is);
        } finally {
            // The stream is closed even when parsing throws; a parse failure then propagates out
            // of the constructor.
            IOUtils.closeQuietly(is);
        }

        for(String key:object.keySet()) {
            NoticeProcessorContext context = NoticeProcessorContextMapper.toObject(object.getObject(key));
            contexts.put(key, context);
        }
    }

    private void save() {
        // Emits the live map itself, not a copy, so the saver serializes whatever the map holds
        // when it runs.
        contextsHolder.onNext(contexts);
    }

    public NoticeProcessorContext getContext(String key) {
        // An unknown key gets a fresh default context that is kept in memory but not saved until a
        // putContext for that key; the method never returns null.
        if (!contexts.containsKey(key)) {
            contexts.put(key, newContext());
        }

        return contexts.get(key);
    }

    public void putContext(String key, NoticeProcessorContext context) {
        // A null key or context is ignored and nothing is saved.
        if (key == null || context == null) {
            return;
        }

        contexts.put(key, context);
        save();
    }

    private static class ContextSaver implements Observable.StrictObserver<Map<String, NoticeProcessorContext>> {

        private DiskStorageResource resource;

        public ContextSaver(DiskStorageResource resource) {
            this.resource = resource;
        }

        private void writeContexts(Map<String, NoticeProcessorContext> contexts) {
            MutableJsonObject object = com.dralanor.scratch.ScratchConfiguration.getJsonFactory().create();
            for(Map.Entry<String, NoticeProcessorContext> entry:contexts.entrySet()) {
                object.setObject(entry.getKey(), NoticeProcessorContextMapper.fromObject(entry.getValue()));
            }

            String content = object.toString();
            ByteArrayInputStream is = new ByteArrayInputStream(content.getBytes(StandardCharsets.UTF_8));
            resource.write(is);
        }

        @Override
        public void onNext(Map<String, NoticeProcessorContext> contexts) {
            writeContexts(contexts);
        }
    }

}
