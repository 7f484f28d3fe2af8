package e.a.d.payload;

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
 * Converts RefreshTokenPayload to and from JSON. Its key is snake_case "refresh_token", unlike the
 * camelCase keys of the other payload mappers, and both methods here must use it.
 */
public class RefreshTokenPayloadMapper extends e_2<RefreshTokenPayload> {

    public static c_2 serialize(RefreshTokenPayload refreshTokenPayload) {
        return serializeInto(refreshTokenPayload, com.dralanor.scratch.a.e().b());
    }

    public static c_2 serializeInto(RefreshTokenPayload refreshTokenPayload, h_2 json) {
        // Runs before the null-payload check, so json reaches l_2.e even when nothing gets
        // written.
        l_2.e(json);

        // A null payload gives null, not an empty object.
        if (refreshTokenPayload == null) {
            return null;
        }

        json.t("refresh_token", refreshTokenPayload.refreshToken());

        return json;
    }

    public static RefreshTokenPayload deserialize(c_2 json) {
        if (json == null) {
            return null;
        }

        RefreshTokenPayloadImpl model = new RefreshTokenPayloadImpl();

        model.setRefreshToken(json.p("refresh_token"));

        return model;
    }

    public static a fromList(List<RefreshTokenPayload> modelList) {
        if (modelList == null) {
            return null;
        }

        g_2 array = com.dralanor.scratch.a.e().a();

        for (RefreshTokenPayload model : modelList) {
            // A null element serializes to null, and that null goes into the array as is.
            array.b(serialize(model));
        }

        return array;
    }

    public static List<RefreshTokenPayload> toList(a jsonArray) {
        if (jsonArray == null) {
            return null;
        }

        List<RefreshTokenPayload> result = new ArrayList<RefreshTokenPayload>();

        for (int i = 0; i < jsonArray.size(); i++) {
            result.add(deserialize(jsonArray.a(i)));
        }

        // Read-only result. add or remove throws UnsupportedOperationException.
        return Collections.unmodifiableList(result);
    }

    @Override
    public RefreshTokenPayload mapObject(f_2 jsonDocument) {
        return deserialize(jsonDocument.a());
    }

    /**
     * object must not be null: serialize returns null for it, and toString on that throws.
     */
    @Override
    public String objectToString(RefreshTokenPayload object) {
        return serialize(object).toString();
    }

    public static class RefreshTokenPayloadListMapper extends e_2<List<RefreshTokenPayload>> {

        @Override
        public List<RefreshTokenPayload> mapObject(f_2 jsonDocument) {
            return RefreshTokenPayloadMapper.toList(jsonDocument.b());
        }

        @Override
        public String objectToString(List<RefreshTokenPayload> object) {
            return RefreshTokenPayloadMapper.fromList(object).toString();
        }

    }
}
