/*
 * Converts actions between JSON objects and PartyScriptActionImpl instances, field by field under
 * the keys ampSequence, frameCount and type. The static toObject and fromObject pair does the
 * work, and toList and fromList loop over arrays with them. The instance mapObject and
 * objectToString methods, and the nested ListMapper, only delegate to those statics. Type travels
 * as the enum constant's name and is looked up again with EnumHelper.fromName when reading.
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

public class PartyScriptActionMapper extends AbstractBodyMapper<PartyScriptAction> {
    /**
     * Mapper for a JSON array at the document root; objectToString needs a non-null list, because
     * fromList returns null for null.
     */
    public static class ListMapper extends AbstractBodyMapper<List<PartyScriptAction>> {
        @Override
        public List<PartyScriptAction> mapObject(com.dralanor.scratch.json.JsonDocument document) {
            return toList(document.getArray());
        }

        @Override
        public String objectToString(List<PartyScriptAction> object) {
            return fromList(object).toString();
        }
    }

    public static JsonArray fromList(List<PartyScriptAction> object) {
        if (object == null) {
            return null;
        }

        MutableJsonArray result = ScratchConfiguration.getJsonFactory().create2();
        for (PartyScriptAction item : object) {
            // A null element makes fromObject return null, and that null is what gets added.
            result.addObject(fromObject(item));
        }

        return result;
    }

    public static JsonObject fromObject(PartyScriptAction object) {
        return fromObject(object, ScratchConfiguration.getJsonFactory().create());
    }

    public static List<PartyScriptAction> toList(JsonArray json) {
        if (json == null) {
            return null;
        }

        List<PartyScriptAction> result = new ArrayList<PartyScriptAction>();
        for (int i = 0; i < json.size(); i++) {
            result.add(toObject(json.getObject(i)));
        }

        // Callers get a read-only view, so add or set on the returned list throws
        // UnsupportedOperationException.
        return Collections.unmodifiableList(result);
    }

    public static PartyScriptAction toObject(JsonObject json) {
        if (json == null) {
            return null;
        }

        PartyScriptActionImpl result = new PartyScriptActionImpl();
        result.setAmpSequence(json.getIntValue("ampSequence"));
        result.setFrameCount(json.getIntValue("frameCount"));
        // Must mirror the name() written in fromObject, or a round trip loses the type.
        result.setType(EnumHelper.fromName(PartyScriptAction.Type.values(), json.getStringOrEmpty("type")));
        return result;
    }

    @Override
    public PartyScriptAction mapObject(com.dralanor.scratch.json.JsonDocument document) {
        return toObject(document.getObject());
    }

    @Override
    public String objectToString(PartyScriptAction object) {
        return fromObject(object).toString();
    }

    public static JsonObject fromObject(PartyScriptAction object, MutableJsonObject result) {
        // The target is checked before the null-object test, so it is validated even when object
        // is null.
        Validate.notNull(result);

        if (object == null) {
            return null;
        }

        result.setIntValue("ampSequence", object.ampSequence());
        result.setIntValue("frameCount", object.frameCount());
        result.setString("type", object.type() != null ? object.type().name() : null);
        return result;
    }
}
