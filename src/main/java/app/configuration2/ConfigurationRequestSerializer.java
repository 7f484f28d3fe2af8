/*
 * Converts ConfigurationRequest values to and from JSON. serialize and serializeInto write
 * location, gmtOffset and appVersion into an object, and deserialize rebuilds a
 * ConfigurationRequestImpl from those keys. fromList and toList apply the same steps to each
 * element of an array. The instance methods expose the static ones as an AbstractBodyMapper, which
 * ConfigurationApi uses to build its POST body; the nested list mapper does the same for whole
 * arrays. The static conversions return null for a null request, object, list or array.
 */
package app.configuration2;

import com.misalia.shared.model.serializer.parse.NonNullParseGeoPointSerializer;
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

public class ConfigurationRequestSerializer extends AbstractBodyMapper<ConfigurationRequest> {

    /**
     * Static and created once with the class, so this single instance is shared by every call on
     * every thread.
     */
    private static NonNullParseGeoPointSerializer geoPointSerializer = new NonNullParseGeoPointSerializer();

    public static JsonObject serialize(ConfigurationRequest configurationRequest) {
        // Starts from a new object from the configured JSON factory, so each result is separate
        // from earlier ones, and lets serializeInto fill it.
        MutableJsonObject object = com.dralanor.scratch.ScratchConfiguration.getJsonFactory().create();
        return serializeInto(configurationRequest, object);
    }

    public static JsonObject serializeInto(ConfigurationRequest configurationRequest, MutableJsonObject object) {

        // This call comes before the null check, so it runs on the target object even for JsonArray null
        // request.
        Validate.notNull(object);
        if (configurationRequest == null) return null;

        // Written with NonNullParseGeoPointSerializer but read back with ParseGeoPointSerializer2;
        // JsonArray change to the location format must keep both in step.
        geoPointSerializer.serialize(object, "location", configurationRequest.location());
        object.setInteger("gmtOffset", configurationRequest.getGmtOffset());
        object.setString("appVersion", configurationRequest.getAppVersion());
        return object;
    }

    public static ConfigurationRequest deserialize(JsonObject object) {

        if (object == null) return null;

        ConfigurationRequestImpl result = new ConfigurationRequestImpl();
        // The three keys read here must match the ones serializeInto writes; location is read as a
        // nested object.
        result.setLocation(app.model.parse.ParseGeoPointSerializer2.fromJson(
                object.getObject("location")
        ));
        result.setGmtOffset(object.getInteger("gmtOffset"));
        result.setAppVersion(object.getString("appVersion"));
        return result;
    }

    public static JsonArray fromList(List<ConfigurationRequest> configurationRequests) {
        if (configurationRequests == null) return null;

        MutableJsonArray jsonArray = com.dralanor.scratch.ScratchConfiguration.getJsonFactory().create2();
        // Array elements keep the list's order, one serialized object per request.
        for (ConfigurationRequest req : configurationRequests) {
            jsonArray.addObject(serialize(req));
        }

        return jsonArray;
    }

    public static List<ConfigurationRequest> toList(JsonArray jsonArray) {
        if (jsonArray == null) return null;

        List<ConfigurationRequest> list = new ArrayList<ConfigurationRequest>();
        // An element that getObject yields as null becomes a null entry, because deserialize maps
        // null to null; the returned list is read-only.
        for (int i = 0; i < jsonArray.size(); i++) {
            list.add(deserialize(jsonArray.getObject(i)));
        }

        return Collections.unmodifiableList(list);
    }

    @Override
    public ConfigurationRequest mapObject(JsonDocument jsonDocument) {
        // Reads the document root as a single object; array roots belong to the nested list
        // mapper.
        return deserialize(jsonDocument.getObject());
    }

    /**
     * Needs JsonArray non-null request: serialize returns null for null, and toString on that would throw.
     */
    @Override
    public String objectToString(ConfigurationRequest configurationRequest) {
        return serialize(configurationRequest).toString();
    }


    /**
     * Same conversion for a JSON array of requests, built on the static fromList and toList;
     * objectToString here likewise needs a non-null list, since fromList returns null for null.
     */
    public static class ConfigurationRequestListSerializer extends AbstractBodyMapper<List<ConfigurationRequest>> {
        @Override
        public List<ConfigurationRequest> mapObject(JsonDocument jsonDocument) {
            return toList(jsonDocument.getArray());
        }

        @Override
        public String objectToString(List<ConfigurationRequest> configurationRequests) {
            return fromList(configurationRequests).toString();
        }
    }

}
