package com.misalia.shared.model.script;

import com.dralanor.scratch.c.f_2;
import com.dralanor.scratch.c.l_2;
import com.dralanor.scratch.http.e_2;
import com.dralanor.scratch.json.a;
import com.dralanor.scratch.json.c_2;
import com.dralanor.scratch.json.g_2;
import com.dralanor.scratch.json.h_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Maps under ampSequence, frameCount, type and action; type is read and written on its own and not
 * inferred from action.
 */
public class PartyScriptPlayerActionMapper extends e_2<PartyScriptPlayerAction> {
    public static class ListMapper extends e_2<List<PartyScriptPlayerAction>> {
        @Override
        public List<PartyScriptPlayerAction> mapObject(com.dralanor.scratch.c.u.f_2 document) {
            return toList(document.b());
        }

        @Override
        public String objectToString(List<PartyScriptPlayerAction> object) {
            // Throws NullPointerException for a null list, since fromList returns null for it.
            return fromList(object).toString();
        }
    }

    /**
     * A null list yields null, not an empty array.
     */
    public static a fromList(List<PartyScriptPlayerAction> object) {
        if (object == null) {
            return null;
        }

        g_2 result = com.dralanor.scratch.a.e().a();
        for (PartyScriptPlayerAction item : object) {
            result.b(fromObject(item));
        }

        return result;
    }

    public static c_2 fromObject(PartyScriptPlayerAction object) {
        return fromObject(object, com.dralanor.scratch.a.e().b());
    }

    /**
     * Null input yields null; otherwise an unmodifiable list in JSON order, with null elements
     * kept as null.
     */
    public static List<PartyScriptPlayerAction> toList(a json) {
        if (json == null) {
            return null;
        }

        List<PartyScriptPlayerAction> result = new ArrayList<PartyScriptPlayerAction>();
        for (int i = 0; i < json.size(); i++) {
            result.add(toObject(json.a(i)));
        }

        return Collections.unmodifiableList(result);
    }

    public static PartyScriptPlayerAction toObject(c_2 json) {
        if (json == null) {
            return null;
        }

        PartyScriptPlayerActionImpl result = new PartyScriptPlayerActionImpl();
        result.setAmpSequence(json.x("ampSequence"));
        result.setFrameCount(json.x("frameCount"));
        result.setType(f_2.a(PartyScriptAction.Type.values(), json.y("type")));
        result.setAction(f_2.a(PartyScriptPlayerAction.Action.values(), json.y("action")));
        return result;
    }

    @Override
    public PartyScriptPlayerAction mapObject(com.dralanor.scratch.c.u.f_2 document) {
        return toObject(document.a());
    }

    @Override
    public String objectToString(PartyScriptPlayerAction object) {
        // Throws NullPointerException for null, since fromObject returns null for it.
        return fromObject(object).toString();
    }

    /**
     * Fills result in place; for a null action nothing is written and null is returned.
     */
    public static c_2 fromObject(PartyScriptPlayerAction object, h_2 result) {
        l_2.e(result);

        if (object == null) {
            return null;
        }

        result.s("ampSequence", object.ampSequence());
        result.s("frameCount", object.frameCount());
        result.t("type", object.type() != null ? object.type().name() : null);
        // The enum name is written, so renaming an Action constant changes the serialized value.
        result.t("action", object.action() != null ? object.action().name() : null);
        return result;
    }
}
