/*
 * Stores analytics batches as JSON, one entry per batch in the "keystone" storage, plus one
 * super-properties entry in a separate "superProperties" storage. AnalyticsService writes a batch
 * and the super properties on each non-empty flush, lists the entries to pick the oldest, reads
 * that entry for sending and deletes it once it is handled. The read methods return null or an
 * empty default instead of a value for missing entries.
 */
package app.analytics2;

import app.keystone.model.KeystoneAnalytics;
import app.keystone.model.KeystoneAnalyticsSerializer;
import app.keystone.model.SuperProperties;
import app.keystone.model.SuperPropertiesImpl;
import app.keystone.model.SuperPropertiesSerializer;
import app.io.IOUtils;
import app.music.loader.StreamUtils;
import app.storage3.PersistentStorage;
import app.storage3.PersistentStorage.PersistentStorageFactory;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class KeystoneDiskStorage {
    private static final String TAG = "KeystoneDiskStorage";
    private static final String KEYSTONE_SUFFIX = ".keystone";
    private static final String SUPER_PROPERTIES_KEY = "superPropertiesKey";
    /**
     * Static, so all instances in the process share one sequence; it starts at 0 and is read and
     * written only under the class lock in writeKeystoneFile.
     */
    private static long lastKeystoneKey;

    private final PersistentStorage keystoneStorage;
    private final PersistentStorage superPropertiesStorage;

    public KeystoneDiskStorage(PersistentStorageFactory storageFactory) {
        keystoneStorage = storageFactory.create("keystone");
        superPropertiesStorage = storageFactory.create("superProperties");
    }

    public List<String> listKeystoneFiles() {
        // Sorts the list returned by getKeys in place, in string order, which matches the numeric
        // order of the millisecond keys while they have the same number of digits.
        List<String> keystoneFiles = keystoneStorage.getKeys();
        Collections.sort(keystoneFiles);
        return keystoneFiles;
    }

    public KeystoneAnalytics readKeystoneFile(String file) {
        InputStream stream = keystoneStorage.readStream(file);
        // A missing entry, or a parse that yields null, returns null, which AnalyticsService
        // treats as already sent and deletes; the stream is closed even if parsing throws.
        if (stream != null) {
            com.dralanor.scratch.json.JsonObject json;
            try {
                json = StreamUtils.parseJson(stream);
            } finally {
                IOUtils.closeQuietly(stream);
            }
            if (json != null) {
                return KeystoneAnalyticsSerializer.deserialize(json);
            }
        }
        return null;
    }

    public SuperProperties readSuperProperties() {
        // A missing entry and any exception both give a new SuperProperties with an empty HashMap,
        // so AnalyticsService can add keys to it.
        try {
            InputStream stream = superPropertiesStorage.readStream(SUPER_PROPERTIES_KEY);
            if (stream != null) {
                try {
                    return SuperPropertiesSerializer.deserialize(StreamUtils.parseJson(stream));
                } finally {
                    IOUtils.closeQuietly(stream);
                }
            } else {
                SuperPropertiesImpl v = new SuperPropertiesImpl();
                v.setProperties(new HashMap<String, Object>());
                return v;
            }
        } catch (Exception e) {
            com.dralanor.scratch.logging.Logger.error(TAG, "Error reading read super properties. Using empty super properties", e);
            SuperPropertiesImpl v = new SuperPropertiesImpl();
            v.setProperties(new HashMap<String, Object>());
            return v;
        }
    }

    public void deleteKeystoneFile(String file) {
        keystoneStorage.remove(file);
    }

    /**
     * Serializes the batch and stores it under a new key; if UTF-8 encoding is unavailable, the
     * failure is only logged and nothing is written.
     */
    public void writeKeystoneFile(KeystoneAnalytics analytics) {
        KeystoneAnalyticsSerializer serializer = new KeystoneAnalyticsSerializer();
        String json = serializer.objectToString(analytics);
        try {
            ByteArrayInputStream data = new ByteArrayInputStream(json.getBytes("UTF-8"));

            // The write time in milliseconds, raised past the previous key if needed, is the key,
            // for example "1234567890123.keystone", which gives the listing its oldest-first order.
            long key;
            synchronized (KeystoneDiskStorage.class) {
                key = Math.max(System.currentTimeMillis(), lastKeystoneKey + 1);
                lastKeystoneKey = key;
            }
            keystoneStorage.writeStream(String.valueOf(key) + KEYSTONE_SUFFIX, data, null);
        } catch (UnsupportedEncodingException e) {
            com.dralanor.scratch.logging.Logger.error(TAG, "UnsupportedEncodingException: UTF-8", e);
        }
    }

    /**
     * Overwrites the single entry each time, so only the latest snapshot is kept.
     */
    public void writeSuperProperties(SuperProperties properties) {
        SuperPropertiesSerializer serializer = new SuperPropertiesSerializer();
        String json = serializer.objectToString(properties);
        try {
            ByteArrayInputStream data = new ByteArrayInputStream(json.getBytes("UTF-8"));
            superPropertiesStorage.writeStream(SUPER_PROPERTIES_KEY, data, null);
        } catch (UnsupportedEncodingException e) {
            com.dralanor.scratch.logging.Logger.error(TAG, "UnsupportedEncodingException: UTF-8", e);
        }
    }
}
