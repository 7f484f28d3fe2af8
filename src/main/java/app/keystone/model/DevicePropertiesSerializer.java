/*
 * Converts DeviceProperties to and from JSON objects, mapping each accessor to a fixed key: mostly
 * snake_case, with isDarkMode kept as it is. serializeInto and deserialize do the per-field work.
 * serialize, fromList, toList and the body-mapper overrides wrap them for single values, arrays
 * and whole JSON documents. The static helpers return null for null input rather than an empty
 * structure, and lists read back are unmodifiable.
 */
package app.keystone.model;

import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.http.AbstractBodyMapper;
import com.dralanor.scratch.json.JsonArray;
import com.dralanor.scratch.json.JsonObject;
import com.dralanor.scratch.json.JsonDocument;
import com.dralanor.scratch.json.MutableJsonArray;
import com.dralanor.scratch.json.MutableJsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DevicePropertiesSerializer extends AbstractBodyMapper<DeviceProperties> {
    
    /**
     * Adapts the static list helpers to the body-mapper interface for JSON documents whose root is
     * an array.
     */
    public static class DevicePropertiesListSerializer extends AbstractBodyMapper<List<DeviceProperties>> {
        @Override
        public List<DeviceProperties> mapObject(JsonDocument jsonDocument) {
            return DevicePropertiesSerializer.toList(jsonDocument.getArray());
        }

        @Override
        public String objectToString(List<DeviceProperties> DevicePropertiesList) {
            // fromList returns null for a null list, so this toString call needs a non-null list.
            return DevicePropertiesSerializer.fromList(DevicePropertiesList).toString();
        }
    }
    
    /**
     * Writes into a fresh object from the configured JSON factory. Use serializeInto instead to
     * add the fields to an object that already holds other keys.
     */
    public static JsonObject serialize(DeviceProperties object) {
        return serializeInto(object, com.dralanor.scratch.ScratchConfiguration.getJsonFactory().create());
    }
    
    public static JsonObject serializeInto(DeviceProperties object, MutableJsonObject jsonObject) {
        // The target object is validated first, so it must be non-null even when the value passed
        // in is null.
        Validate.notNull(jsonObject);
        // A null object yields null, not an empty JSON object, so callers must handle JsonArray null
        // result.
        if (object == null) {
          return null;
        }
        // The keys written here must match the keys read in deserialize; renaming one side alone
        // loses that value on a round trip.
        jsonObject.setString("platform", object.platform());
            jsonObject.setString("country", object.country());
            jsonObject.setString("city_name", object.cityName());
            jsonObject.setString("timezone", object.timezone());
            jsonObject.setString("app_version", object.appVersion());
            jsonObject.setString("device_model", object.deviceModel());
            jsonObject.setString("os_version", object.osVersion());
            jsonObject.setString("device_name", object.deviceName());
            jsonObject.setString("language", object.language());
            jsonObject.setString("application", object.application());
            jsonObject.setBooleanValue("isDarkMode", object.isDarkMode());
        return jsonObject;
    }
    
    /**
     * Null input yields null. Each field is read under the same key serializeInto writes, so JsonArray
     * round trip keeps all eleven values.
     */
    public static DeviceProperties deserialize(JsonObject jsonObject) {
        if (jsonObject == null) {
          return null;
        }
        // Setters fill a fresh Impl, so the result is mutable and equals any other Impl holding
        // the same values.
        DevicePropertiesImpl value = new DevicePropertiesImpl();
        value.setPlatform((String)jsonObject.getString("platform"));
        value.setCountry((String)jsonObject.getString("country"));
        value.setCityName((String)jsonObject.getString("city_name"));
        value.setTimezone((String)jsonObject.getString("timezone"));
        value.setAppVersion((String)jsonObject.getString("app_version"));
        value.setDeviceModel((String)jsonObject.getString("device_model"));
        value.setOsVersion((String)jsonObject.getString("os_version"));
        value.setDeviceName((String)jsonObject.getString("device_name"));
        value.setLanguage((String)jsonObject.getString("language"));
        value.setApplication((String)jsonObject.getString("application"));
        // The result is cast to a primitive boolean, so the flag on the returned object is never
        // null.
        value.setDarkMode((boolean)jsonObject.getBooleanValue("isDarkMode"));
        return value;
    }

    public static JsonArray fromList(List<DeviceProperties> objectList) {
        if (objectList == null) {
          return null;
        }
        // A null element goes through serialize, which returns null for it, and that null is
        // passed to addObject.
        MutableJsonArray array = com.dralanor.scratch.ScratchConfiguration.getJsonFactory().create2();
        for (DeviceProperties object : objectList) {
            array.addObject(serialize(object));
        }
        return array;
    }

    public static List<DeviceProperties> toList(JsonArray jsonArray) {
        if (jsonArray == null) {
          return null;
        }
        // Entries are read in index order, and each goes through deserialize. Where getObject
        // yields null, the list holds null at that position.
        List<DeviceProperties> result = new ArrayList<>();
        for (int i = 0 ; i < jsonArray.size() ; i++) {
            result.add(deserialize(jsonArray.getObject(i)));
        }
        // Callers cannot add or remove entries, though each element is still a mutable Impl.
        return Collections.unmodifiableList(result);
    }
    
    @Override
    public DeviceProperties mapObject(JsonDocument jsonDocument) {
        // Expects the document root to be a JSON object; a null root gives a null result.
        return deserialize(jsonDocument.getObject());
    }

    @Override
    public String objectToString(DeviceProperties deviceProperties) {
         // serialize returns null for a null argument, so toString needs a non-null value.
         return serialize(deviceProperties).toString();
    }
}
