/*
 * Converts parts to and from JSON objects, writing ampSequence and frameCount as ints and handing
 * the actions field to a PartyScriptPartSerializer. Static toObject and fromObject handle one
 * part, and toList and fromList loop over arrays; PartyScriptMapper calls the latter pair for a
 * script's parts. The instance methods and the nested ListMapper delegate to those statics. How
 * each action is encoded under the actions key is left entirely to the serializer.
 */
package com.misalia.shared.model.script;

import com.dralanor.scratch.ScratchConfiguration;
import com.misalia.shared.model.serializer.partyscript.PartyScriptPartSerializer;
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

public class PartyScriptPartMapper extends AbstractBodyMapper<PartyScriptPart> {
    /**
     * One serializer instance, shared by every static call and every mapper instance in this
     * class.
     */
    private static PartyScriptPartSerializer serializer = new PartyScriptPartSerializer();

    public static class ListMapper extends AbstractBodyMapper<List<PartyScriptPart>> {
        @Override
        public List<PartyScriptPart> mapObject(JsonDocument document) {
            return toList(document.getArray());
        }

        @Override
        public String objectToString(List<PartyScriptPart> object) {
            // fromList returns null for null, so this expects a non-null list.
            return fromList(object).toString();
        }
    }

    public static JsonArray fromList(List<PartyScriptPart> object) {
        if (object == null) {
            return null;
        }

        MutableJsonArray result = ScratchConfiguration.getJsonFactory().create2();
        for (PartyScriptPart item : object) {
            // A null part makes fromObject return null, and that null is what gets added.
            result.addObject(fromObject(item));
        }

        return result;
    }

    public static JsonObject fromObject(PartyScriptPart object) {
        return fromObject(object, ScratchConfiguration.getJsonFactory().create());
    }

    public static List<PartyScriptPart> toList(JsonArray json) {
        if (json == null) {
            return null;
        }

        List<PartyScriptPart> result = new ArrayList<PartyScriptPart>();
        for (int i = 0; i < json.size(); i++) {
            result.add(toObject(json.getObject(i)));
        }

        // Read-only view, so callers cannot change the decoded parts.
        return Collections.unmodifiableList(result);
    }

    public static PartyScriptPart toObject(JsonObject json) {
        if (json == null) {
            return null;
        }

        PartyScriptPartImpl result = new PartyScriptPartImpl();
        result.setAmpSequence(json.getIntValue("ampSequence"));
        result.setFrameCount(json.getIntValue("frameCount"));
        // The serializer reads the actions key straight from this object, so its read side must
        // match what serialize writes in fromObject.
        result.setActions(
                serializer.deserialize(json,
                        "actions"));
        return result;
    }

    @Override
    public PartyScriptPart mapObject(JsonDocument document) {
        return toObject(document.getObject());
    }

    @Override
    public String objectToString(PartyScriptPart object) {
        return fromObject(object).toString();
    }

    public static JsonObject fromObject(PartyScriptPart object, MutableJsonObject result) {
        Validate.notNull(result);

        if (object == null) {
            return null;
        }

        result.setIntValue("ampSequence", object.ampSequence());
        result.setIntValue("frameCount", object.frameCount());
        // Writes into the same result object under actions, so this key must agree with the
        // deserialize call in toObject.
        serializer.serialize(result, "actions",
                object.actions());
        return result;
    }
}
