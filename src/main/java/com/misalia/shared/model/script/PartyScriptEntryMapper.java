/*
 * Converts base entries to and from JSON objects that hold only the int keys ampSequence and
 * frameCount, producing PartyScriptEntryImpl when reading. Static toObject and fromObject handle
 * one object, and toList and fromList loop over arrays with them. The instance mapObject and
 * objectToString methods, and the nested ListMapper for root arrays, delegate to those statics.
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

public class PartyScriptEntryMapper extends AbstractBodyMapper<PartyScriptEntry> {
    public static class ListMapper extends AbstractBodyMapper<List<PartyScriptEntry>> {
        @Override
        public List<PartyScriptEntry> mapObject(JsonDocument document) {
            return toList(document.getArray());
        }

        @Override
        public String objectToString(List<PartyScriptEntry> object) {
            // fromList returns null for a null list, so this expects a non-null argument.
            return fromList(object).toString();
        }
    }

    public static JsonArray fromList(List<PartyScriptEntry> object) {
        if (object == null) {
            return null;
        }

        MutableJsonArray result = ScratchConfiguration.getJsonFactory().create2();
        for (PartyScriptEntry item : object) {
            // A null element becomes a null from fromObject, which is then passed to addObject.
            result.addObject(fromObject(item));
        }

        return result;
    }

    public static JsonObject fromObject(PartyScriptEntry object) {
        return fromObject(object, ScratchConfiguration.getJsonFactory().create());
    }

    public static List<PartyScriptEntry> toList(JsonArray json) {
        if (json == null) {
            return null;
        }

        List<PartyScriptEntry> result = new ArrayList<PartyScriptEntry>();
        for (int i = 0; i < json.size(); i++) {
            // Where getObject yields null for an element, toObject returns null and the list holds
            // a null at that index.
            result.add(toObject(json.getObject(i)));
        }

        // Read-only view, so callers cannot add, remove or replace elements.
        return Collections.unmodifiableList(result);
    }

    public static PartyScriptEntry toObject(JsonObject json) {
        if (json == null) {
            return null;
        }

        PartyScriptEntryImpl result = new PartyScriptEntryImpl();
        result.setAmpSequence(json.getIntValue("ampSequence"));
        result.setFrameCount(json.getIntValue("frameCount"));
        return result;
    }

    @Override
    public PartyScriptEntry mapObject(JsonDocument document) {
        return toObject(document.getObject());
    }

    @Override
    public String objectToString(PartyScriptEntry object) {
        return fromObject(object).toString();
    }

    public static JsonObject fromObject(PartyScriptEntry object, MutableJsonObject result) {
        // Checked before the null-object test, so the target is validated even when object is
        // null.
        Validate.notNull(result);

        if (object == null) {
            return null;
        }

        result.setIntValue("ampSequence", object.ampSequence());
        result.setIntValue("frameCount", object.frameCount());
        return result;
    }
}
