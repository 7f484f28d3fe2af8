package com.misalia.shared.model.script;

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
 * Handles only ampSequence and frameCount; subtype fields such as actions or type are neither
 * written nor read, so a round trip yields a plain PartyScriptEntryImpl.
 */
public class PartyScriptEntryMapper extends e_2<PartyScriptEntry> {
    public static class ListMapper extends e_2<List<PartyScriptEntry>> {
        @Override
        public List<PartyScriptEntry> mapObject(f_2 document) {
            return toList(document.b());
        }

        @Override
        public String objectToString(List<PartyScriptEntry> object) {
            // Throws NullPointerException for a null list, since fromList returns null for it.
            return fromList(object).toString();
        }
    }

    /**
     * A null list yields null, not an empty array.
     */
    public static a fromList(List<PartyScriptEntry> object) {
        if (object == null) {
            return null;
        }

        g_2 result = com.dralanor.scratch.a.e().a();
        for (PartyScriptEntry item : object) {
            result.b(fromObject(item));
        }

        return result;
    }

    public static c_2 fromObject(PartyScriptEntry object) {
        return fromObject(object, com.dralanor.scratch.a.e().b());
    }

    /**
     * Null input yields null; otherwise an unmodifiable list in JSON order, with null elements
     * kept as null.
     */
    public static List<PartyScriptEntry> toList(a json) {
        if (json == null) {
            return null;
        }

        List<PartyScriptEntry> result = new ArrayList<PartyScriptEntry>();
        for (int i = 0; i < json.size(); i++) {
            result.add(toObject(json.a(i)));
        }

        return Collections.unmodifiableList(result);
    }

    public static PartyScriptEntry toObject(c_2 json) {
        if (json == null) {
            return null;
        }

        PartyScriptEntryImpl result = new PartyScriptEntryImpl();
        result.setAmpSequence(json.x("ampSequence"));
        result.setFrameCount(json.x("frameCount"));
        return result;
    }

    @Override
    public PartyScriptEntry mapObject(f_2 document) {
        return toObject(document.a());
    }

    @Override
    public String objectToString(PartyScriptEntry object) {
        // Throws NullPointerException for null, since fromObject returns null for it.
        return fromObject(object).toString();
    }

    /**
     * Fills result in place; for a null entry nothing is written and null is returned.
     */
    public static c_2 fromObject(PartyScriptEntry object, h_2 result) {
        l_2.e(result);

        if (object == null) {
            return null;
        }

        result.s("ampSequence", object.ampSequence());
        result.s("frameCount", object.frameCount());
        return result;
    }
}
