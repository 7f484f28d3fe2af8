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
 * Maps etag and parts; parts go through PartyScriptPartMapper in both directions, so part and
 * action format changes belong there.
 */
public class PartyScriptMapper extends e_2<PartyScript> {
    public static class ListMapper extends e_2<List<PartyScript>> {
        @Override
        public List<PartyScript> mapObject(f_2 document) {
            return toList(document.b());
        }

        @Override
        public String objectToString(List<PartyScript> object) {
            // Throws NullPointerException for a null list, since fromList returns null for it.
            return fromList(object).toString();
        }
    }

    public static a fromList(List<PartyScript> object) {
        if (object == null) {
            return null;
        }

        g_2 result = com.dralanor.scratch.a.e().a();
        for (PartyScript item : object) {
            result.b(fromObject(item));
        }

        return result;
    }

    public static c_2 fromObject(PartyScript object) {
        return fromObject(object, com.dralanor.scratch.a.e().b());
    }

    public static List<PartyScript> toList(a json) {
        if (json == null) {
            return null;
        }

        List<PartyScript> result = new ArrayList<PartyScript>();
        for (int i = 0; i < json.size(); i++) {
            result.add(toObject(json.a(i)));
        }

        return Collections.unmodifiableList(result);
    }

    public static PartyScript toObject(c_2 json) {
        if (json == null) {
            return null;
        }

        PartyScriptImpl result = new PartyScriptImpl();
        result.setEtag(json.p("etag"));
        // PartyScriptPartMapper.toList returns null for null input and an unmodifiable list
        // otherwise.
        result.setParts(PartyScriptPartMapper.toList(json.f("parts")));
        return result;
    }

    @Override
    public PartyScript mapObject(f_2 document) {
        return toObject(document.a());
    }

    @Override
    public String objectToString(PartyScript object) {
        // Throws NullPointerException for null, since fromObject returns null for it.
        return fromObject(object).toString();
    }

    /**
     * Fills result in place; for a null script nothing is written and null is returned.
     */
    public static c_2 fromObject(PartyScript object, h_2 result) {
        l_2.e(result);

        if (object == null) {
            return null;
        }

        result.t("etag", object.etag());
        // A null parts list reaches here as null, since PartyScriptPartMapper.fromList returns
        // null for it.
        result.m("parts", PartyScriptPartMapper.fromList(object.parts()));
        return result;
    }
}
