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
 * Maps PartyScriptAction under the keys ampSequence, frameCount and type; toObject always builds a
 * plain PartyScriptActionImpl, so subtype fields are lost here.
 */
public class PartyScriptActionMapper extends e_2<PartyScriptAction> {
    public static class ListMapper extends e_2<List<PartyScriptAction>> {
        @Override
        public List<PartyScriptAction> mapObject(com.dralanor.scratch.c.u.f_2 document) {
            return toList(document.b());
        }

        @Override
        public String objectToString(List<PartyScriptAction> object) {
            // fromList returns null for a null list, so a null argument throws
            // NullPointerException here.
            return fromList(object).toString();
        }
    }

    /**
     * A null list yields null rather than an empty array; a null element is passed on as the null
     * that fromObject returns for it.
     */
    public static a fromList(List<PartyScriptAction> object) {
        if (object == null) {
            return null;
        }

        g_2 result = com.dralanor.scratch.a.e().a();
        for (PartyScriptAction item : object) {
            result.b(fromObject(item));
        }

        return result;
    }

    public static c_2 fromObject(PartyScriptAction object) {
        return fromObject(object, com.dralanor.scratch.a.e().b());
    }

    /**
     * Null input yields null; otherwise the list keeps JSON order, holds null for any null element
     * and is unmodifiable.
     */
    public static List<PartyScriptAction> toList(a json) {
        if (json == null) {
            return null;
        }

        List<PartyScriptAction> result = new ArrayList<PartyScriptAction>();
        for (int i = 0; i < json.size(); i++) {
            result.add(toObject(json.a(i)));
        }

        return Collections.unmodifiableList(result);
    }

    public static PartyScriptAction toObject(c_2 json) {
        if (json == null) {
            return null;
        }

        PartyScriptActionImpl result = new PartyScriptActionImpl();
        result.setAmpSequence(json.x("ampSequence"));
        result.setFrameCount(json.x("frameCount"));
        result.setType(f_2.a(PartyScriptAction.Type.values(), json.y("type")));
        return result;
    }

    @Override
    public PartyScriptAction mapObject(com.dralanor.scratch.c.u.f_2 document) {
        return toObject(document.a());
    }

    @Override
    public String objectToString(PartyScriptAction object) {
        // fromObject returns null for a null action, so this throws NullPointerException for null.
        return fromObject(object).toString();
    }

    /**
     * The given result is filled in place and returned; for a null object nothing is written and
     * null is returned instead of result.
     */
    public static c_2 fromObject(PartyScriptAction object, h_2 result) {
        l_2.e(result);

        if (object == null) {
            return null;
        }

        result.s("ampSequence", object.ampSequence());
        result.s("frameCount", object.frameCount());
        // A null type is passed as null; otherwise the enum name is written.
        result.t("type", object.type() != null ? object.type().name() : null);
        return result;
    }
}
