/*
 * Keeps configuration overrides as a JSON object held in memory and mirrored to a single file.
 * Each top-level key maps to an object whose "value" field holds a Boolean, Integer, Long, Double
 * or String. Every change replaces the in-memory object, rewrites the whole file and then emits a
 * change signal; reads are served only from memory. createDefault loads the file at construction,
 * and the public mutating and reading methods are synchronized on the store.
 */
package com.misalia.shared.configuration;

import com.dralanor.scratch.ScratchConfiguration;
import com.dralanor.scratch.json.JsonObject;
import com.dralanor.scratch.json.MutableJsonObject;

import app.experiments.tracking.DiskStorageResource;
import app.async.Option;
import app.async.Observable;
import app.async.Try;
import app.async.Unit;
import reactive.stream.operator.Subject;
import app.storage3.PersistentStorage;
import app.io.IOUtils;
import app.music.loader.StreamUtils;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.Charset;

public class DiskStorageConfigurationOverrideStore implements ConfigurationOverrideStore {

    private static final String LOG_TAG = "DiskStorageConfigurationOverrideStore";
    private static final String DEFAULT_OVERRIDES_FOLDER = "configOverrides";
    private static final String DEFAULT_CORE_OVERRIDES_FILENAME = "core-overrides.json";

    /**
     * A missing file leaves the empty content; an open failure is logged rather than thrown; a
     * null parse result keeps the previous content.
     */
    public synchronized void init() {
        if (!diskStorageResource.exists()) {
            return;
        }

        Try<InputStream> streamTry = diskStorageResource.open();
        if (streamTry.isSuccess()) {
            InputStream stream = streamTry.get();

            JsonObject newContent;
            try {
                newContent = StreamUtils.parseJson(stream);
            } finally {
                // The stream is closed even when parsing throws, and such an exception propagates
                // out of init.
                IOUtils.closeQuietly(stream);
            }
            if (newContent != null) {
                currentContent = newContent;
            }
        } else {
            com.dralanor.scratch.logging.Logger.error(LOG_TAG, "Error while trying to open file", (Throwable) streamTry.getException().get());
        }
    }

    private final Subject<Unit> overrideChange = Observable.createSubject();

    private final DiskStorageResource diskStorageResource;
    /**
     * Replaced as a whole by setContent rather than edited in place.
     */
    private JsonObject currentContent;

    DiskStorageConfigurationOverrideStore(DiskStorageResource persistentStorage) {
        this.diskStorageResource = persistentStorage;
        this.currentContent = ScratchConfiguration.getJsonFactory().create();
    }

    /**
     * Builds new content without excludedKey; top-level entries that are not JSON objects are
     * logged and dropped, so any write removes them from the file.
     */
    private MutableJsonObject copyExcept(String excludedKey) {
        MutableJsonObject newContent = ScratchConfiguration.getJsonFactory().create();

        for (String key : currentContent.keySet()) {
            if (key.equals(excludedKey)) {
                continue;
            }
            if (currentContent.getType(key) != JsonObject.JsonType.OBJECT) {
                com.dralanor.scratch.logging.Logger.error(LOG_TAG, String.format("Key %s should be object but isn't", key));
                continue;
            }

            newContent.setObject(key, currentContent.getObject(key));

        }
        return newContent;
    }

    public static DiskStorageConfigurationOverrideStore createDefault(PersistentStorage.PersistentStorageFactory storageFactory) {
        PersistentStorage persistentStorage = storageFactory.create(DEFAULT_OVERRIDES_FOLDER);
        DiskStorageResource diskStorageResource = new DiskStorageResource(persistentStorage, DEFAULT_CORE_OVERRIDES_FILENAME);

        DiskStorageConfigurationOverrideStore store = new DiskStorageConfigurationOverrideStore(diskStorageResource);
        // Loading before returning makes previously saved overrides visible on first read.
        store.init();

        return store;

    }

    private void notifyOverrideChange() {
        overrideChange.onNext(Unit.INSTANCE);
    }

    /**
     * Order matters: memory is updated first, then written, then listeners are told, so a listener
     * that reads back sees the new content.
     */
    private void setContent(JsonObject newContent) {
        currentContent = newContent;
        writeToDisk();
        notifyOverrideChange();
    }

    private void writeToDisk() {
        // The full content is serialized as UTF-8 and replaces the file on every change, however
        // small.
        InputStream inputStream = new ByteArrayInputStream(currentContent.toString().getBytes(Charset.forName("UTF-8")));
        diskStorageResource.write(inputStream);
    }

    @Override
    public synchronized void clear() {
        setContent(ScratchConfiguration.getJsonFactory().create());
    }

    @Override
    public synchronized void clearValue(String key) {
        // Clearing an absent key neither writes to disk nor emits a change.
        if (!currentContent.hasKey(key)) {
            return;
        }
        setContent(copyExcept(key));
    }

    @Override
    @SuppressWarnings("unchecked")
    public synchronized <T> Option<T> getValue(String key, Class<T> simpleClass) {
        // The requested class picks the accessor for the "value" field: after putValue(key, 5),
        // getValue(key, Integer.class) gives some(5). Strings use the or-empty accessor, and
        // classes other than the five supported throw.
        if (!currentContent.hasKey(key)) {
            return Option.none();
        }
        JsonObject valueObj = currentContent.getObject(key);

        if (simpleClass.equals(Boolean.class)) {
            return (Option<T>) Option.some(valueObj.getBooleanValue("value"));
        } else if (simpleClass.equals(Integer.class)) {
            return (Option<T>) Option.some(valueObj.getIntValue("value"));
        } else if (simpleClass.equals(Long.class)) {
            return (Option<T>) Option.some(valueObj.getLongValue("value"));
        } else if (simpleClass.equals(Double.class)) {
            return (Option<T>) Option.some(valueObj.getDoubleValue("value"));
        } else if (simpleClass.equals(String.class)) {
            return (Option<T>) Option.some(valueObj.getStringOrEmpty("value"));
        } else {
            throw new IllegalArgumentException(String.format("Unsupported type %s", simpleClass));
        }
    }

    @Override
    public Observable<Unit> onChange() {
        // Not synchronized; the subject emits once per setContent call.
        return Observable.fromSubject(overrideChange);
    }

    @Override
    public synchronized <T> void putValue(String key, T value) {
        // Copying without the key and then adding it replaces any earlier entry for that key.
        MutableJsonObject newContent = copyExcept(key);
        MutableJsonObject valueObject = ScratchConfiguration.getJsonFactory().create();
        newContent.setObject(key, valueObject);
        // The runtime class of value chooses the setter, so a null value throws here.
        final Class<?> type = value.getClass();

        if (type.equals(Boolean.class)) {
            valueObject.setBoolean("value", (Boolean) value);
        } else if (type.equals(Integer.class)) {
            valueObject.setInteger("value", (Integer) value);
        } else if (type.equals(Long.class)) {
            valueObject.setLong("value", (Long) value);
        } else if (type.equals(Double.class)) {
            valueObject.setDouble("value", (Double) value);
        } else if (type.equals(String.class)) {
            valueObject.setString("value", (String) value);
        } else {
            // Thrown before setContent runs, so an unsupported type leaves memory, disk and
            // listeners untouched.
            throw new IllegalArgumentException(String.format("Unsupported type %s", type));
        }

        setContent(newContent);
    }

    @Override
    public synchronized String toString() {
        return "DiskStorageConfigurationOverrideStore{" +
                "currentContent=" + currentContent +
                '}';
    }
}
