/*
 * Converts RefreshTokenPayload values to and from JSON objects with a single refresh_token string.
 * serialize builds a fresh object from ScratchConfiguration's JSON factory and fills it through
 * serializeInto. deserialize reads the key back into a RefreshTokenPayloadImpl, and the list
 * methods do the same per element. The AbstractBodyMapper overrides and the nested list mapper
 * expose this for single objects and root arrays.
 */
package e.a.d.payload;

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

public class RefreshTokenPayloadMapper extends AbstractBodyMapper<RefreshTokenPayload> {

    public static JsonObject serialize(RefreshTokenPayload refreshTokenPayload) {
        return serializeInto(refreshTokenPayload, com.dralanor.scratch.ScratchConfiguration.getJsonFactory().create());
    }

    public static JsonObject serializeInto(RefreshTokenPayload refreshTokenPayload, MutableJsonObject json) {
        // Runs before the null-payload check, so json reaches Validate.e even when nothing gets
        // written.
        Validate.notNull(json);

        if (refreshTokenPayload == null) {
            return null;
        }

        // The JSON key is snake case while the accessor is camel case, and this key and the one
        // read in deserialize must change together.
        json.setString("refresh_token", refreshTokenPayload.refreshToken());

        return json;
    }

    public static RefreshTokenPayload deserialize(JsonObject json) {
        if (json == null) {
            return null;
        }

        RefreshTokenPayloadImpl model = new RefreshTokenPayloadImpl();

        // Any non-null json gives a new object, whatever keys it carries.
        model.setRefreshToken(json.getString("refresh_token"));

        return model;
    }

    public static JsonArray fromList(List<RefreshTokenPayload> modelList) {
        if (modelList == null) {
            return null;
        }

        MutableJsonArray array = com.dralanor.scratch.ScratchConfiguration.getJsonFactory().create2();

        for (RefreshTokenPayload model : modelList) {
            // serialize returns null for a null element, so null is what addObject receives.
            array.addObject(serialize(model));
        }

        return array;
    }

    public static List<RefreshTokenPayload> toList(JsonArray jsonArray) {
        if (jsonArray == null) {
            return null;
        }

        List<RefreshTokenPayload> result = new ArrayList<RefreshTokenPayload>();

        for (int i = 0; i < jsonArray.size(); i++) {
            // Produces one output entry per array element, in index order.
            result.add(deserialize(jsonArray.getObject(i)));
        }

        return Collections.unmodifiableList(result);
    }

    @Override
    public RefreshTokenPayload mapObject(JsonDocument jsonDocument) {
        return deserialize(jsonDocument.getObject());
    }

    @Override
    public String objectToString(RefreshTokenPayload object) {
        // Requires a non-null object: for null, serialize returns null and toString then throws
        // NullPointerException.
        return serialize(object).toString();
    }

    public static class RefreshTokenPayloadListMapper extends AbstractBodyMapper<List<RefreshTokenPayload>> {

        @Override
        public List<RefreshTokenPayload> mapObject(JsonDocument jsonDocument) {
            return RefreshTokenPayloadMapper.toList(jsonDocument.getArray());
        }

        @Override
        public String objectToString(List<RefreshTokenPayload> object) {
            return RefreshTokenPayloadMapper.fromList(object).toString();
        }

    }
}
