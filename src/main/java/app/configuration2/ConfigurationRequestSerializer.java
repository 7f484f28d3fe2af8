package app.configuration2;

import com.misalia.shared.model.serializer.parse.NonNullParseGeoPointSerializer;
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

/**
 * Static JSON conversion for ConfigurationRequest, plus helpers for lists.
 */
public class ConfigurationRequestSerializer extends e_2<ConfigurationRequest> {

    private static NonNullParseGeoPointSerializer geoPointSerializer = new NonNullParseGeoPointSerializer();

    public static c_2 serialize(ConfigurationRequest configurationRequest) {
        h_2 object = com.dralanor.scratch.a.e().b();
        return serializeInto(configurationRequest, object);
    }

    public static c_2 serializeInto(ConfigurationRequest configurationRequest, h_2 object) {

        // This call comes before the null check, so it runs on the target object even for a null
        // request.
        l_2.e(object);
        // A null request returns null, not the target object.
        if (configurationRequest == null) return null;

        // Written with NonNullParseGeoPointSerializer but read back with ParseGeoPointSerializer2;
        // a change to the location format must keep both in step.
        geoPointSerializer.serialize(object, "location", configurationRequest.location());
        object.k("gmtOffset", configurationRequest.getGmtOffset());
        object.t("appVersion", configurationRequest.getAppVersion());
        return object;
    }

    public static ConfigurationRequest deserialize(c_2 object) {

        if (object == null) return null;

        ConfigurationRequestImpl result = new ConfigurationRequestImpl();
        result.setLocation(app.model.parse.ParseGeoPointSerializer2.fromJson(
                object.g("location")
        ));
        result.setGmtOffset(object.n("gmtOffset"));
        result.setAppVersion(object.p("appVersion"));
        return result;
    }

    /**
     * A null list gives null; elements keep their order and each goes through serialize.
     */
    public static a fromList(List<ConfigurationRequest> configurationRequests) {
        if (configurationRequests == null) return null;

        g_2 jsonArray = com.dralanor.scratch.a.e().a();
        for (ConfigurationRequest req : configurationRequests) {
            jsonArray.b(serialize(req));
        }

        return jsonArray;
    }

    /**
     * A null array gives null; otherwise an unmodifiable list in array order, empty for an empty
     * array.
     */
    public static List<ConfigurationRequest> toList(a jsonArray) {
        if (jsonArray == null) return null;

        List<ConfigurationRequest> list = new ArrayList<ConfigurationRequest>();
        for (int i = 0; i < jsonArray.size(); i++) {
            list.add(deserialize(jsonArray.a(i)));
        }

        return Collections.unmodifiableList(list);
    }

    @Override
    public ConfigurationRequest mapObject(f_2 jsonDocument) {
        return deserialize(jsonDocument.a());
    }

    /**
     * Needs a non-null request: serialize returns null for null, and toString on that would throw.
     */
    @Override
    public String objectToString(ConfigurationRequest configurationRequest) {
        return serialize(configurationRequest).toString();
    }


    public static class ConfigurationRequestListSerializer extends e_2<List<ConfigurationRequest>> {
        @Override
        public List<ConfigurationRequest> mapObject(f_2 jsonDocument) {
            return toList(jsonDocument.b());
        }

        @Override
        public String objectToString(List<ConfigurationRequest> configurationRequests) {
            return fromList(configurationRequests).toString();
        }
    }

}
