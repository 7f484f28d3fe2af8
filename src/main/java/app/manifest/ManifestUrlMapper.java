/*
 * Converts manifest URLs to and from JSON objects that hold a single "manifestUrl" string field,
 * one at a time or as arrays. The static helpers do the work and the two body mappers delegate to
 * them: the outer one reads a document whose top level is one object, the nested one a document
 * whose top level is an array. Null inputs give null outputs rather than exceptions.
 */
package app.manifest;

import com.dralanor.scratch.ScratchConfiguration;
import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.http.AbstractBodyMapper;
import com.dralanor.scratch.json.JsonArray;
import com.dralanor.scratch.json.JsonDocument;
import com.dralanor.scratch.json.JsonObject;
import com.dralanor.scratch.json.MutableJsonArray;
import com.dralanor.scratch.json.MutableJsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ManifestUrlMapper extends AbstractBodyMapper<ManifestUrl> {
    public static JsonObject toPayload(final ManifestUrl manifestUrl) {
        return fillPayload(manifestUrl, ScratchConfiguration.getJsonFactory().create());
    }

    public static JsonObject fillPayload(final ManifestUrl manifestUrl, final MutableJsonObject builder) {
        // The builder must be non-null even when the input is null and nothing gets written.
        Validate.notNull(builder);
        if (manifestUrl == null) {
            return null;
        }
        builder.setString("manifestUrl", manifestUrl.getUrl());
        return builder;
    }

    public static ManifestUrl fromPayload(final JsonObject payload) {
        if (payload == null) {
            return null;
        }
        // Always builds ManifestUrlImpl, so decoded values compare equal only to other
        // ManifestUrlImpl instances.
        final ManifestUrlImpl result = new ManifestUrlImpl();
        
        result.setUrl(payload.getString("manifestUrl"));
        
        return result;
    }

    public static JsonArray fromList(final List<ManifestUrl> list) {
        if (list == null) {
            return null;
        }
        final MutableJsonArray array = ScratchConfiguration.getJsonFactory().create2();
        for (final ManifestUrl manifestUrl : list) {
            // Each element gets its own fresh JSON object from the factory.
            array.addObject(toPayload(manifestUrl));
        }
        return array;
    }

    public static List<ManifestUrl> toList(final JsonArray jsonArray) {
        if (jsonArray == null) {
            return null;
        }
        final List<ManifestUrl> list = new ArrayList<>();
        for (int i = 0; i < jsonArray.size(); i++) {
            list.add(fromPayload(jsonArray.getObject(i)));
        }
        // Callers get a read-only list, so adding or removing elements throws
        // UnsupportedOperationException.
        return Collections.unmodifiableList(list);
    }
    
    @Override
    public ManifestUrl mapObject(final JsonDocument jsonDocument) {
        return ManifestUrlMapper.fromPayload(jsonDocument.getObject());
    }

    /**
     * Handles bodies whose top level is a JSON array rather than an object.
     */
    public static class ManifestUrlListMapper extends AbstractBodyMapper<List<ManifestUrl>>
    {
        @Override
        public List<ManifestUrl> mapObject(JsonDocument jsonDocument) {
            return ManifestUrlMapper.toList(jsonDocument.getArray());
        }

        @Override
        public String objectToString(List<ManifestUrl> object) {
            return fromList(object).toString();
        }
    }

    @Override
    public String objectToString(final ManifestUrl _obj) {
        return toPayload(_obj).toString();
    }
}
