/*
 * Converts SpeakerDevice values to and from JSON objects and arrays, and serves as an HTTP body
 * mapper through mapObject and objectToString. Single devices go through toObject and fromObject,
 * and toList and fromList convert lists element by element; ListMapper reuses those list methods
 * for array bodies. Every device read from JSON is a SpeakerDeviceImpl, and the "data" map goes
 * through one shared MapStringSerializer in both directions.
 */
package com.misalia.shared.model.stream;

import com.dralanor.scratch.ScratchConfiguration;
import com.misalia.shared.model.serializer.MapStringSerializer;
import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.json.JsonArray;
import com.dralanor.scratch.json.JsonDocument;
import com.dralanor.scratch.json.JsonObject;
import com.dralanor.scratch.json.MutableJsonArray;
import com.dralanor.scratch.json.MutableJsonObject;
import com.dralanor.scratch.json.util.JsonArrayConverters;
import com.dralanor.scratch.http.AbstractBodyMapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SpeakerDeviceMapper extends AbstractBodyMapper<SpeakerDevice> {

    // serializer
    private static MapStringSerializer mapStringSerializer = new MapStringSerializer();

    public static class ListMapper extends AbstractBodyMapper<List<SpeakerDevice>> {

        @Override
        public List<SpeakerDevice> mapObject(JsonDocument document) {
            // Reads the document's root as an array and converts each element via toObject.
            return SpeakerDeviceMapper.toList(document.getArray());
        }

        @Override
        public String objectToString(List<SpeakerDevice> object) {
            return SpeakerDeviceMapper.fromList(object).toString();
        }
    }

    public static JsonArray fromList(List<SpeakerDevice> speakerDeviceList) {
        if (speakerDeviceList == null) {
            return null;
        }
        // Each device gets its own fresh object from fromObject(SpeakerDevice), in list order.
        MutableJsonArray speakerDeviceJsonArray = ScratchConfiguration.getJsonFactory().create2();
        for (SpeakerDevice speakerDevice : speakerDeviceList) {
            speakerDeviceJsonArray.addObject(fromObject(speakerDevice));
        }
        return speakerDeviceJsonArray;
    }

    public static JsonObject fromObject(SpeakerDevice speakerDevice) {
        return fromObject(speakerDevice, ScratchConfiguration.getJsonFactory().create());
    }

    public static List<SpeakerDevice> toList(JsonArray speakerDeviceJsonArray) {
        if (speakerDeviceJsonArray == null) {
            return null;
        }
        List<SpeakerDevice> speakerDeviceList = new ArrayList<>();
        for (int i = 0; i < speakerDeviceJsonArray.size(); i++) {
            JsonObject speakerDeviceJsonObject = speakerDeviceJsonArray.getObject(i);
            speakerDeviceList.add(toObject(speakerDeviceJsonObject));
        }
        // The result is read-only: calling add or set on it throws UnsupportedOperationException.
        return Collections.unmodifiableList(speakerDeviceList);
    }

    public static SpeakerDevice toObject(JsonObject speakerDeviceJsonObject) {
        if (speakerDeviceJsonObject == null) {
            return null;
        }
        SpeakerDeviceImpl speakerDevice = new SpeakerDeviceImpl();
        speakerDevice.setToken(speakerDeviceJsonObject.getString("token"));
        speakerDevice.setAddress(speakerDeviceJsonObject.getString("address"));
        speakerDevice.setName(speakerDeviceJsonObject.getString("name"));
        // The keys read here (token, address, name, capabilities and data) are the ones fromObject
        // writes, so a device round-trips through the two methods.
        speakerDevice.setCapabilities(JsonArrayConverters.toStrings(speakerDeviceJsonObject.getArray("capabilities")));
        speakerDevice.setData(mapStringSerializer.deserialize(speakerDeviceJsonObject, "data"));
        return speakerDevice;
    }

    public static JsonObject fromObject(SpeakerDevice speakerDevice, MutableJsonObject speakerDeviceJsonObject) {
        // The target is validated before the device is checked, so a null target is rejected even
        // when the device is null and nothing would be written.
        Validate.notNull(speakerDeviceJsonObject);
        if (speakerDevice == null) {
            return null;
        }
        speakerDeviceJsonObject.setString("token", speakerDevice.token());
        speakerDeviceJsonObject.setString("address", speakerDevice.address());
        speakerDeviceJsonObject.setString("name", speakerDevice.name());
        speakerDeviceJsonObject.setArray("capabilities", JsonArrayConverters.fromStrings(speakerDevice.capabilities()));
        // The target passed in is filled and returned as is, so callers may supply an object that
        // already holds other keys.
        mapStringSerializer.serialize(speakerDeviceJsonObject, "data", speakerDevice.data());
        return speakerDeviceJsonObject;

    }

    @Override
    public SpeakerDevice mapObject(JsonDocument document) {
        return SpeakerDeviceMapper.toObject(document.getObject());
    }

    @Override
    public String objectToString(SpeakerDevice speakerDevice) {
        // Converts the device into a newly created JSON object and returns its string form.
        return SpeakerDeviceMapper.fromObject(speakerDevice).toString();
    }

}
