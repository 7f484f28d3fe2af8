/*
 * Converts CreatePartyPayload values to and from flat JSON objects with one key per field.
 * serializeInto writes the strings as they are, the AppMode by constant name, the flag as a
 * boolean and the optional gradient through a shared ColorGradientOptionSerializer. deserialize
 * reverses each step into a CreatePartyPayloadImpl. The list methods repeat this per element, and
 * the AbstractBodyMapper overrides plus the nested list mapper expose it for single objects and
 * root arrays.
 */
package e.a.d.payload;

import com.misalia.shared.model.serializer.option.ColorGradientOptionSerializer;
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

import app.platform.AppMode;

public class CreatePartyPayloadMapper extends AbstractBodyMapper<CreatePartyPayload> {
    /**
     * One static instance serves both directions for the partyColors key, so its reading and
     * writing formats stay matched.
     */
    private static ColorGradientOptionSerializer colorGradientSerializer = new ColorGradientOptionSerializer();

    public static JsonObject serialize(CreatePartyPayload createPartyPayload) {
        return serializeInto(createPartyPayload, com.dralanor.scratch.ScratchConfiguration.getJsonFactory().create());
    }

    public static JsonObject serializeInto(CreatePartyPayload createPartyPayload, MutableJsonObject json) {
        // Runs before the null-payload check, so json reaches Validate.e even when nothing gets
        // written.
        Validate.notNull(json);

        if (createPartyPayload == null) {
            return null;
        }

        // Stores the constant's name(), or null when no AppMode is set, so renaming an AppMode
        // constant breaks the round trip for JSON written with the old name.
        json.setString("application", createPartyPayload.application() != null ? createPartyPayload.application().name() : null);
        json.setString("code", createPartyPayload.code());
        json.setString("hostName", createPartyPayload.hostName());
        json.setString("deviceId", createPartyPayload.deviceId());
        // global is JsonArray primitive, so it is always written, as true or false.
        json.setBooleanValue("global", createPartyPayload.global());
        // The serializer receives the target object and the key, and decides how a present or
        // empty gradient is written.
        colorGradientSerializer.serialize(json, "partyColors", createPartyPayload.getPartyColors());
        json.setString("stickerName", createPartyPayload.stickerName());

        return json;
    }

    public static CreatePartyPayload deserialize(JsonObject json) {
        if (json == null) {
            return null;
        }

        // Always builds JsonArray CreatePartyPayloadImpl, even when keys are missing.
        CreatePartyPayloadImpl model = new CreatePartyPayloadImpl();

        // Reads the name back with getStringOrEmpty and looks it up among AppMode.values() with
        // EnumHelper.fromName, the reverse of the name() call on the write side.
        model.setApplication(com.dralanor.scratch.core.EnumHelper.fromName(AppMode.values(), json.getStringOrEmpty("application")));
        model.setCode(json.getString("code"));
        model.setHostName(json.getString("hostName"));
        model.setDeviceId(json.getString("deviceId"));
        model.setGlobal(json.getBooleanValue("global"));
        // Uses the same key and serializer instance as the write side.
        model.setPartyColors(colorGradientSerializer.deserialize(json, "partyColors"));
        model.setStickerName(json.getString("stickerName"));

        return model;
    }

    public static JsonArray fromList(List<CreatePartyPayload> modelList) {
        if (modelList == null) {
            return null;
        }

        MutableJsonArray array = com.dralanor.scratch.ScratchConfiguration.getJsonFactory().create2();

        for (CreatePartyPayload model : modelList) {
            // Each element goes through serialize, so a null element becomes a null passed to
            // addObject.
            array.addObject(serialize(model));
        }

        return array;
    }

    public static List<CreatePartyPayload> toList(JsonArray jsonArray) {
        if (jsonArray == null) {
            return null;
        }

        List<CreatePartyPayload> result = new ArrayList<CreatePartyPayload>();

        for (int i = 0; i < jsonArray.size(); i++) {
            result.add(deserialize(jsonArray.getObject(i)));
        }

        // The returned list is unmodifiable and has one entry per array element, in the same
        // order.
        return Collections.unmodifiableList(result);
    }

    @Override
    public CreatePartyPayload mapObject(JsonDocument jsonDocument) {
        return deserialize(jsonDocument.getObject());
    }

    @Override
    public String objectToString(CreatePartyPayload object) {
        // object must be non-null, because serialize gives null for null and toString on null
        // throws NullPointerException.
        return serialize(object).toString();
    }

    public static class CreatePartyPayloadListMapper extends AbstractBodyMapper<List<CreatePartyPayload>> {

        @Override
        public List<CreatePartyPayload> mapObject(JsonDocument jsonDocument) {
            return CreatePartyPayloadMapper.toList(jsonDocument.getArray());
        }

        @Override
        public String objectToString(List<CreatePartyPayload> object) {
            return CreatePartyPayloadMapper.fromList(object).toString();
        }

    }
}
