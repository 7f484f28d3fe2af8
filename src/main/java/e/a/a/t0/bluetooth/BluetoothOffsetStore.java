/*
 * Persists a user-chosen offset for each speaker name in the shared data store, under the nested
 * path bt_offsets, then the speaker name, then user_value.
 */
package e.a.a.t0.bluetooth;

import app.async.Option;
import app.core.shared.text.ValueCasts;
import app.storage3.MapStorageUtils;

import com.dralanor.scratch.core.storage.DataStore;

import java.util.HashMap;
import java.util.Map;

public class BluetoothOffsetStore {
    static String storeName = "bt_offsets";
    static String valueKey = "user_value";

    private final DataStore preferences;

    public BluetoothOffsetStore(DataStore preferences) {
        this.preferences = preferences;
    }

    public Option<Integer> loadOffset(String bluetoothName) {
        // Any stored Number is accepted and truncated by intValue, so 12.7 is read back as 12; a
        // missing or non-numeric value gives none.
        Number udValue = ValueCasts.cast(MapStorageUtils.getNestedValue(preferences, storeName, bluetoothName, valueKey), Number.class);
        return udValue == null ? Option.<Integer>none() : Option.some(udValue.intValue());
    }

    public boolean saveOffset(String bluetoothName, int value) {
        // The speaker's entry is written as a one-entry map holding only user_value.
        Map obj = new HashMap<>();
        obj.put(valueKey, value);
        return MapStorageUtils.setNestedValue(preferences, obj, storeName, bluetoothName);
    }
}
