package e.a.d.payload;

import com.misalia.shared.model.serializer.option.ColorGradientOptionSerializer;
import com.dralanor.scratch.c.l_2;
import com.dralanor.scratch.http.e_2;
import com.dralanor.scratch.json.a;
import com.dralanor.scratch.json.c_2;
import com.dralanor.scratch.json.f_2;
import com.dralanor.scratch.json.g_2;
import com.dralanor.scratch.json.h_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.platform.AppMode;

/**
 * Converts CreatePartyPayload to and from JSON. Each key here must be spelled the same in
 * serializeInto and deserialize.
 */
public class CreatePartyPayloadMapper extends e_2<CreatePartyPayload> {
    /**
     * Static, so one serializer instance is shared by every serializeInto and deserialize call.
     */
    private static ColorGradientOptionSerializer colorGradientSerializer = new ColorGradientOptionSerializer();

    public static c_2 serialize(CreatePartyPayload createPartyPayload) {
        return serializeInto(createPartyPayload, com.dralanor.scratch.a.e().b());
    }

    public static c_2 serializeInto(CreatePartyPayload createPartyPayload, h_2 json) {
        // Runs before the null-payload check, so json reaches l_2.e even when nothing gets
        // written.
        l_2.e(json);

        // A null payload gives null, not an empty object.
        if (createPartyPayload == null) {
            return null;
        }

        // Written as the enum constant name, so renaming an AppMode constant changes the sent
        // value. A null mode writes null.
        json.t("application", createPartyPayload.application() != null ? createPartyPayload.application().name() : null);
        json.t("code", createPartyPayload.code());
        json.t("hostName", createPartyPayload.hostName());
        json.t("deviceId", createPartyPayload.deviceId());
        // global is a primitive, so it is always written, as true or false.
        json.o("global", createPartyPayload.global());
        // The key "partyColors" must match the one passed to the serializer in deserialize.
        colorGradientSerializer.serialize(json, "partyColors", createPartyPayload.getPartyColors());
        json.t("stickerName", createPartyPayload.stickerName());

        return json;
    }

    public static CreatePartyPayload deserialize(c_2 json) {
        if (json == null) {
            return null;
        }

        // Always builds a CreatePartyPayloadImpl, even when keys are missing.
        CreatePartyPayloadImpl model = new CreatePartyPayloadImpl();

        model.setApplication(com.dralanor.scratch.c.f_2.a(AppMode.values(), json.y("application")));
        model.setCode(json.p("code"));
        model.setHostName(json.p("hostName"));
        model.setDeviceId(json.p("deviceId"));
        model.setGlobal(json.i("global"));
        model.setPartyColors(colorGradientSerializer.deserialize(json, "partyColors"));
        model.setStickerName(json.p("stickerName"));

        return model;
    }

    public static a fromList(List<CreatePartyPayload> modelList) {
        if (modelList == null) {
            return null;
        }

        g_2 array = com.dralanor.scratch.a.e().a();

        for (CreatePartyPayload model : modelList) {
            // A null element serializes to null, and that null goes into the array as is.
            array.b(serialize(model));
        }

        return array;
    }

    public static List<CreatePartyPayload> toList(a jsonArray) {
        if (jsonArray == null) {
            return null;
        }

        List<CreatePartyPayload> result = new ArrayList<CreatePartyPayload>();

        for (int i = 0; i < jsonArray.size(); i++) {
            result.add(deserialize(jsonArray.a(i)));
        }

        // Read-only result. add or remove throws UnsupportedOperationException.
        return Collections.unmodifiableList(result);
    }

    @Override
    public CreatePartyPayload mapObject(f_2 jsonDocument) {
        return deserialize(jsonDocument.a());
    }

    /**
     * object must not be null: serialize returns null for it, and toString on that throws.
     */
    @Override
    public String objectToString(CreatePartyPayload object) {
        return serialize(object).toString();
    }

    public static class CreatePartyPayloadListMapper extends e_2<List<CreatePartyPayload>> {

        @Override
        public List<CreatePartyPayload> mapObject(f_2 jsonDocument) {
            return CreatePartyPayloadMapper.toList(jsonDocument.b());
        }

        @Override
        public String objectToString(List<CreatePartyPayload> object) {
            return CreatePartyPayloadMapper.fromList(object).toString();
        }

    }
}
