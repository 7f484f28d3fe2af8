package com.misalia.shared.model.script;

import com.misalia.shared.model.serializer.partyscript.PartyScriptPartSerializer;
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
 * Maps parts under ampSequence, frameCount and actions; actions go through
 * PartyScriptPartSerializer, not a list mapper.
 */
public class PartyScriptPartMapper extends e_2<PartyScriptPart> {
    /**
     * One static serializer is shared by every toObject and fromObject call in this class.
     */
    private static PartyScriptPartSerializer serializer = new PartyScriptPartSerializer();

    public static class ListMapper extends e_2<List<PartyScriptPart>> {
        @Override
        public List<PartyScriptPart> mapObject(f_2 document) {
            return toList(document.b());
        }

        @Override
        public String objectToString(List<PartyScriptPart> object) {
            // Throws NullPointerException for a null list, since fromList returns null for it.
            return fromList(object).toString();
        }
    }

    /**
     * A null list yields null, not an empty array.
     */
    public static a fromList(List<PartyScriptPart> object) {
        if (object == null) {
            return null;
        }

        g_2 result = com.dralanor.scratch.a.e().a();
        for (PartyScriptPart item : object) {
            result.b(fromObject(item));
        }

        return result;
    }

    public static c_2 fromObject(PartyScriptPart object) {
        return fromObject(object, com.dralanor.scratch.a.e().b());
    }

    /**
     * Null input yields null; otherwise an unmodifiable list in JSON order, with null elements
     * kept as null.
     */
    public static List<PartyScriptPart> toList(a json) {
        if (json == null) {
            return null;
        }

        List<PartyScriptPart> result = new ArrayList<PartyScriptPart>();
        for (int i = 0; i < json.size(); i++) {
            result.add(toObject(json.a(i)));
        }

        return Collections.unmodifiableList(result);
    }

    public static PartyScriptPart toObject(c_2 json) {
        if (json == null) {
            return null;
        }

        PartyScriptPartImpl result = new PartyScriptPartImpl();
        result.setAmpSequence(json.x("ampSequence"));
        result.setFrameCount(json.x("frameCount"));
        // Actions are read from the same JSON object under the key actions.
        result.setActions(
                serializer.deserialize(json,
                        "actions"));
        return result;
    }

    @Override
    public PartyScriptPart mapObject(f_2 document) {
        return toObject(document.a());
    }

    @Override
    public String objectToString(PartyScriptPart object) {
        // Throws NullPointerException for null, since fromObject returns null for it.
        return fromObject(object).toString();
    }

    /**
     * Fills result in place; for a null part nothing is written and null is returned.
     */
    public static c_2 fromObject(PartyScriptPart object, h_2 result) {
        l_2.e(result);

        if (object == null) {
            return null;
        }

        result.s("ampSequence", object.ampSequence());
        result.s("frameCount", object.frameCount());
        // The serializer writes actions into the same result object, after the two counts.
        serializer.serialize(result, "actions",
                object.actions());
        return result;
    }
}
