/*
 * Translates keystone models to and from the general disk storage, as UTF-8 JSON. Each event batch
 * is a separate entry in the keystone directory under a time-based key. The super properties live
 * in a single fixed entry that every save overwrites. Reads return null or fresh defaults instead
 * of failing when nothing is stored.
 */
package com.misalia.shared.keystone;

import com.misalia.shared.keystone.model.KeystoneAnalytics;
import com.misalia.shared.keystone.model.KeystoneAnalyticsMapper;
import com.misalia.shared.keystone.model.SuperProperties;
import com.misalia.shared.keystone.model.SuperPropertiesImpl;
import com.misalia.shared.keystone.model.SuperPropertiesMapper;
import com.misalia.shared.storage.DiskStorage;
import com.misalia.shared.utils.IOUtils;
import com.dralanor.scratch.core.json.SCRATCHJsonNode;
import com.dralanor.scratch.core.logging.SCRATCHLogger;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Keystone Disk Storage is the adapter to the general
 * disk storage, it is responsible for translating between
 * our keystone models and the disk storage. The methods in
 * this class should be self-explanatory.
 */

public class KeystoneDiskStorage {

    private static final String TAG = "KeystoneDiskStorage";

    private static final String KEYSTONE_ANALYTICS_EXTENSION = ".keystone";
    private static final String KEYSTONE_ANALYTICS_DIRECTORY = "keystone";

    private static final String KEYSTONE_SUPER_PROPERTIES_KEY = "superPropertiesKey";
    private static final String KEYSTONE_SUPER_PROPERTIES_DIRECTORY = "superProperties";

    private static final String UTF8 = "UTF-8";

    /**
     * Static, so every instance in the process draws keys from one sequence.
     */
    private static final AtomicLong LAST_ANALYTICS_KEY_TIME = new AtomicLong();

    /**
     * Returns the current time, or one past the last key when the clock has not moved on. The
     * compare-and-set loop retries if another thread took a value in between. Example: last 1000
     * and now 1000 give 1001; last 1000 and now 1500 give 1500.
     */
    private static long nextAnalyticsKeyTime() {
        long now = System.currentTimeMillis();
        while (true) {
            long last = LAST_ANALYTICS_KEY_TIME.get();
            long next = Math.max(now, last + 1);
            if (LAST_ANALYTICS_KEY_TIME.compareAndSet(last, next)) {
                return next;
            }
        }
    }

    private final DiskStorage diskStorage;

    public KeystoneDiskStorage(DiskStorage diskStorage) {
        this.diskStorage = diskStorage;
    }

    /**
     * Returns null when nothing is stored under the key or the stream does not convert to a JSON
     * node.
     */
    public KeystoneAnalytics readKeystoneAnalytics(String key) {
        KeystoneAnalytics keystoneAnalytics = null;
        InputStream inputStream = diskStorage.read(key, KEYSTONE_ANALYTICS_DIRECTORY);

        if (inputStream != null) {
            SCRATCHJsonNode node = IOUtils.convertInputStream(inputStream);

            if (node != null)
                keystoneAnalytics = KeystoneAnalyticsMapper.toObject(node);
        }

        return keystoneAnalytics;
    }

    /**
     * With nothing stored, this returns new super properties holding an empty mutable map, so
     * callers can put into it at once.
     */
    public SuperProperties readSuperProperties() {
        SuperProperties superProperties;
        InputStream inputStream = diskStorage.read(KEYSTONE_SUPER_PROPERTIES_KEY, KEYSTONE_SUPER_PROPERTIES_DIRECTORY);

        if (inputStream != null) {
            SCRATCHJsonNode node = IOUtils.convertInputStream(inputStream);
            superProperties = SuperPropertiesMapper.toObject(node);
        } else {
            SuperPropertiesImpl newSuperProperties = new SuperPropertiesImpl();
            superProperties = newSuperProperties;
            newSuperProperties.setProperties(new HashMap<String, Object>());
        }

        return superProperties;
    }

    /**
     * Returns the storage listing as is; the caller treats null and empty the same.
     */
    public List<String> findAllKeystoneAnalytics() {
        return diskStorage.list(KEYSTONE_ANALYTICS_DIRECTORY);
    }

    public void removeKeystoneAnalytics(String key) {
        diskStorage.remove(key, KEYSTONE_ANALYTICS_DIRECTORY);
    }

    public void saveKeystoneAnalytics(KeystoneAnalytics analytics) {
        String keystoneAnalyticsString = new KeystoneAnalyticsMapper().objectToString(analytics);

        try {
            ByteArrayInputStream inputStream = new ByteArrayInputStream(keystoneAnalyticsString.getBytes(UTF8));
            // Key is the current time in milliseconds (moved past the previous key when needed) plus the extension, e.g. "12345.keystone".
            String key = String.valueOf(nextAnalyticsKeyTime()) + KEYSTONE_ANALYTICS_EXTENSION;
            diskStorage.write(key, KEYSTONE_ANALYTICS_DIRECTORY, inputStream, null);
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this branch logs but does not rethrow.
            SCRATCHLogger.e(TAG, "UnsupportedEncodingException: " + UTF8, e);
        }
    }

    public void saveSuperProperties(SuperProperties superProperties) {
        String superPropertiesString = new SuperPropertiesMapper().objectToString(superProperties);

        try {
            ByteArrayInputStream inputStream = new ByteArrayInputStream(superPropertiesString.getBytes(UTF8));
            // A single fixed key, so each save replaces the previous super properties.
            diskStorage.write(KEYSTONE_SUPER_PROPERTIES_KEY, KEYSTONE_SUPER_PROPERTIES_DIRECTORY, inputStream, null);
        } catch (UnsupportedEncodingException e) {
            SCRATCHLogger.e(TAG, "UnsupportedEncodingException: " + UTF8, e);
        }
    }

}
