package com.misalia.shared.configuration;

import com.dralanor.scratch.a;
import com.dralanor.scratch.json.c_2;
import com.dralanor.scratch.json.h_2;

import app.experiments.tracking.DiskStorageResource;
import app.async.Option;
import app.async.Observable;
import app.async.Try;
import app.async.Unit;
import reactive.stream.operator.Subject;
import app.storage3.PersistentStorage;
import app.music.loader.StreamUtils;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.Charset;

/**
 * Persists overrides as one JSON object keyed by configuration key, each entry an object holding
 * the value under "value". Every change rewrites the whole file and then notifies listeners.
 */
public class DiskStorageConfigurationOverrideStore implements ConfigurationOverrideStore {

    private static final String LOG_TAG = "DiskStorageConfigurationOverrideStore";
    private static final String DEFAULT_OVERRIDES_FOLDER = "configOverrides";
    private static final String DEFAULT_CORE_OVERRIDES_FILENAME = "core-overrides.json";

    /**
     * A missing file leaves the current content as it is. A null parse result keeps the old
     * content, and an open failure is logged, not thrown.
     */
    public synchronized void init() {
        if (!diskStorageResource.exists()) {
            return;
        }

        Try<InputStream> streamTry = diskStorageResource.open();
        if (streamTry.isSuccess()) {
            InputStream stream = streamTry.get();

            c_2 newContent = StreamUtils.parseJson(stream);
            if (newContent != null) {
                currentContent = newContent;
            }
        } else {
            com.dralanor.scratch.c.v.c_2.d(LOG_TAG, "Error while trying to open file", (Throwable) streamTry.getException().get());
        }
    }

    private final Subject<Unit> overrideChange = Observable.createSubject();

    private final DiskStorageResource diskStorageResource;
    private c_2 currentContent;

    DiskStorageConfigurationOverrideStore(DiskStorageResource persistentStorage) {
        this.diskStorageResource = persistentStorage;
        this.currentContent = a.e().b();
    }

    /**
     * Copies every entry except excludedKey. Entries not of type OBJECT are logged and left out,
     * so they disappear on the next write.
     */
    private h_2 copyExcept(String excludedKey) {
        h_2 newContent = a.e().b();

        for (String key : currentContent.keySet()) {
            if (key.equals(excludedKey)) {
                continue;
            }
            if (currentContent.l(key) != c_2.a.OBJECT) {
                com.dralanor.scratch.c.v.c_2.c(LOG_TAG, "Key %s should be object but isn't");
                continue;
            }

            newContent.u(key, currentContent.g(key));

        }
        return newContent;
    }

    /**
     * Fixed folder and file name. init() runs before returning, so persisted overrides are visible
     * from the first read.
     */
    public static DiskStorageConfigurationOverrideStore createDefault(PersistentStorage.PersistentStorageFactory storageFactory) {
        PersistentStorage persistentStorage = storageFactory.create(DEFAULT_OVERRIDES_FOLDER);
        DiskStorageResource diskStorageResource = new DiskStorageResource(persistentStorage, DEFAULT_CORE_OVERRIDES_FILENAME);

        DiskStorageConfigurationOverrideStore store = new DiskStorageConfigurationOverrideStore(diskStorageResource);
        store.init();

        return store;

    }

    private void notifyOverrideChange() {
        overrideChange.publish(Unit.INSTANCE);
    }

    /**
     * Memory is replaced before writing and notifying, so listeners that read back see the new
     * content.
     */
    private void setContent(c_2 newContent) {
        currentContent = newContent;
        writeToDisk();
        notifyOverrideChange();
    }

    private void writeToDisk() {
        InputStream inputStream = new ByteArrayInputStream(currentContent.toString().getBytes(Charset.forName("UTF-8")));
        diskStorageResource.write(inputStream);
    }

    @Override
    public synchronized void clear() {
        setContent(a.e().b());
    }

    @Override
    public synchronized void clearValue(String key) {
        // Clearing an absent key writes nothing and sends no notification.
        if (!currentContent.b(key)) {
            return;
        }
        setContent(copyExcept(key));
    }

    @Override
    @SuppressWarnings("unchecked")
    public synchronized <T> Option<T> getValue(String key, Class<T> simpleClass) {
        if (!currentContent.b(key)) {
            return Option.none();
        }
        c_2 valueObj = currentContent.g(key);

        if (simpleClass.equals(Boolean.class)) {
            return (Option<T>) Option.some(valueObj.i("value"));
        } else if (simpleClass.equals(Integer.class)) {
            return (Option<T>) Option.some(valueObj.x("value"));
        } else if (simpleClass.equals(Long.class)) {
            return (Option<T>) Option.some(valueObj.j("value"));
        } else if (simpleClass.equals(Double.class)) {
            return (Option<T>) Option.some(valueObj.q("value"));
        } else if (simpleClass.equals(String.class)) {
            return (Option<T>) Option.some(valueObj.y("value"));
        } else {
            throw new IllegalArgumentException(String.format("Unsupported type %s", simpleClass));
        }
    }

    @Override
    public Observable<Unit> onChange() {
        return Observable.fromSubject(overrideChange);
    }

    @Override
    public synchronized <T> void putValue(String key, T value) {
        // The key's entry is replaced, not merged. The value's class must exactly match one of
        // five boxed types, e.g. a Float throws. setContent runs only after a match, so a rejected
        // value leaves content, disk and listeners untouched.
        h_2 newContent = copyExcept(key);
        h_2 valueObject = a.e().b();
        newContent.u(key, valueObject);
        final Class<?> type = value.getClass();

        if (type.equals(Boolean.class)) {
            valueObject.A("value", (Boolean) value);
        } else if (type.equals(Integer.class)) {
            valueObject.k("value", (Integer) value);
        } else if (type.equals(Long.class)) {
            valueObject.e("value", (Long) value);
        } else if (type.equals(Double.class)) {
            valueObject.w("value", (Double) value);
        } else if (type.equals(String.class)) {
            valueObject.t("value", (String) value);
        } else {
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
