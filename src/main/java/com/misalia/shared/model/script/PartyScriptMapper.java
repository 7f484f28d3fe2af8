/*
 * Converts scripts to and from JSON objects with a string etag and a parts array, building
 * PartyScriptImpl when reading. Parts are handed to the toList and fromList methods of
 * PartyScriptPartMapper, so a single call here walks the whole tree of parts and their actions.
 * Instance mapObject and objectToString, and the nested ListMapper, only delegate to the static
 * methods.
 */
package com.misalia.shared.model.script;

import com.dralanor.scratch.ScratchConfiguration;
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

public class PartyScriptMapper extends AbstractBodyMapper<PartyScript> {
    public static class ListMapper extends AbstractBodyMapper<List<PartyScript>> {
        @Override
        public List<PartyScript> mapObject(JsonDocument document) {
            return toList(document.getArray());
        }

        @Override
        public String objectToString(List<PartyScript> object) {
            return fromList(object).toString();
        }
    }

    public static JsonArray fromList(List<PartyScript> object) {
        if (object == null) {
            return null;
        }

        MutableJsonArray result = ScratchConfiguration.getJsonFactory().create2();
        for (PartyScript item : object) {
            // A null script yields null from fromObject, and that null is added as it is.
            result.addObject(fromObject(item));
        }

        return result;
    }

    public static JsonObject fromObject(PartyScript object) {
        return fromObject(object, ScratchConfiguration.getJsonFactory().create());
    }

    public static List<PartyScript> toList(JsonArray json) {
        if (json == null) {
            return null;
        }

        List<PartyScript> result = new ArrayList<PartyScript>();
        for (int i = 0; i < json.size(); i++) {
            result.add(toObject(json.getObject(i)));
        }

        // Read-only view, so callers cannot change the decoded list of scripts.
        return Collections.unmodifiableList(result);
    }

    public static PartyScript toObject(JsonObject json) {
        if (json == null) {
            return null;
        }

        PartyScriptImpl result = new PartyScriptImpl();
        result.setEtag(json.getString("etag"));
        // If getArray yields null, PartyScriptPartMapper.toList returns null and parts stays null
        // rather than empty.
        result.setParts(PartyScriptPartMapper.toList(json.getArray("parts")));
        return result;
    }

    @Override
    public PartyScript mapObject(JsonDocument document) {
        return toObject(document.getObject());
    }

    @Override
    public String objectToString(PartyScript object) {
        return fromObject(object).toString();
    }

    public static JsonObject fromObject(PartyScript object, MutableJsonObject result) {
        // Checked before the null-object test, so the target is validated even when object is
        // null.
        Validate.notNull(result);

        if (object == null) {
            return null;
        }

        result.setString("etag", object.etag());
        // A null parts list makes fromList return null, and that null is what setArray receives.
        result.setArray("parts", PartyScriptPartMapper.fromList(object.parts()));
        return result;
    }
}
