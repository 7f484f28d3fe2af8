/*
 * Converts player actions to and from JSON objects with ampSequence, frameCount, type and action
 * keys, building PartyScriptPlayerActionImpl when reading. Both enum fields travel as constant
 * names and are looked up again with EnumHelper.fromName against their own values() arrays. Static
 * toObject and fromObject handle one object, and toList and fromList loop over arrays. The
 * instance methods and the nested ListMapper only delegate to those statics.
 */
package com.misalia.shared.model.script;

import com.dralanor.scratch.ScratchConfiguration;
import com.dralanor.scratch.core.EnumHelper;
import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.http.AbstractBodyMapper;
import com.dralanor.scratch.json.JsonArray;
import com.dralanor.scratch.json.JsonObject;
import com.dralanor.scratch.json.MutableJsonArray;
import com.dralanor.scratch.json.MutableJsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PartyScriptPlayerActionMapper extends AbstractBodyMapper<PartyScriptPlayerAction> {
    public static class ListMapper extends AbstractBodyMapper<List<PartyScriptPlayerAction>> {
        @Override
        public List<PartyScriptPlayerAction> mapObject(com.dralanor.scratch.json.JsonDocument document) {
            return toList(document.getArray());
        }

        @Override
        public String objectToString(List<PartyScriptPlayerAction> object) {
            // fromList returns null for null, so this expects a non-null list.
            return fromList(object).toString();
        }
    }

    public static JsonArray fromList(List<PartyScriptPlayerAction> object) {
        if (object == null) {
            return null;
        }

        MutableJsonArray result = ScratchConfiguration.getJsonFactory().create2();
        for (PartyScriptPlayerAction item : object) {
            // A null element makes fromObject return null, and that null is what gets added.
            result.addObject(fromObject(item));
        }

        return result;
    }

    public static JsonObject fromObject(PartyScriptPlayerAction object) {
        return fromObject(object, ScratchConfiguration.getJsonFactory().create());
    }

    public static List<PartyScriptPlayerAction> toList(JsonArray json) {
        if (json == null) {
            return null;
        }

        List<PartyScriptPlayerAction> result = new ArrayList<PartyScriptPlayerAction>();
        for (int i = 0; i < json.size(); i++) {
            result.add(toObject(json.getObject(i)));
        }

        // Read-only view, so callers cannot change the decoded list.
        return Collections.unmodifiableList(result);
    }

    public static PartyScriptPlayerAction toObject(JsonObject json) {
        if (json == null) {
            return null;
        }

        PartyScriptPlayerActionImpl result = new PartyScriptPlayerActionImpl();
        result.setAmpSequence(json.getIntValue("ampSequence"));
        result.setFrameCount(json.getIntValue("frameCount"));
        // The type is taken from the JSON as sent; this mapper does not force it to any one Type
        // constant.
        result.setType(EnumHelper.fromName(PartyScriptAction.Type.values(), json.getStringOrEmpty("type")));
        // Reads against Action.values(), the set whose name() fromObject writes under this key.
        result.setAction(EnumHelper.fromName(PartyScriptPlayerAction.Action.values(), json.getStringOrEmpty("action")));
        return result;
    }

    @Override
    public PartyScriptPlayerAction mapObject(com.dralanor.scratch.json.JsonDocument document) {
        return toObject(document.getObject());
    }

    @Override
    public String objectToString(PartyScriptPlayerAction object) {
        return fromObject(object).toString();
    }

    public static JsonObject fromObject(PartyScriptPlayerAction object, MutableJsonObject result) {
        // Checked before the null-object test, so the target is validated even when object is
        // null.
        Validate.notNull(result);

        if (object == null) {
            return null;
        }

        result.setIntValue("ampSequence", object.ampSequence());
        result.setIntValue("frameCount", object.frameCount());
        result.setString("type", object.type() != null ? object.type().name() : null);
        // A null action passes null to setString instead of a constant name.
        result.setString("action", object.action() != null ? object.action().name() : null);
        return result;
    }
}
