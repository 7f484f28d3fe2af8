package com.misalia.shared.model.configuration.experiments;

import com.dralanor.scratch.c.l_2;
import com.dralanor.scratch.http.e_2;
import com.dralanor.scratch.json.a;
import com.dralanor.scratch.json.c_2;
import com.dralanor.scratch.json.f_2;
import com.dralanor.scratch.json.g_2;
import com.dralanor.scratch.json.h_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Maps the JSON fields "name", "ratio" and "stringValue" to StringExperiment and back.
 */
public class StringExperimentMapper extends e_2<StringExperiment> {
    @Override
    public StringExperiment mapObject(f_2 document) {
        return toObject(document.a());
    }

    @Override
    public String objectToString(StringExperiment t) {
        return fromObject(t).toString();
    }

    public static StringExperiment toObject(c_2 params) {
        if (params == null) {
            return null;
        } else {
            StringExperimentImpl stringExperiment = new StringExperimentImpl();
            stringExperiment.setName(params.p("name"));
            stringExperiment.setRatio(params.q("ratio"));
            // name and stringValue are read the same way here, and both are written as text in
            // fromObject.
            stringExperiment.setStringValue(params.p("stringValue"));
            return stringExperiment;
        }
    }

    /**
     * Null input yields null; an empty array yields an empty, unmodifiable list.
     */
    public static List<StringExperiment> toList(a params) {
        if (params == null) {
            return null;
        } else {
            List<StringExperiment> objects = new ArrayList();

            for(int i = 0; i < params.size(); ++i) {
                objects.add(toObject(params.a(i)));
            }

            return Collections.unmodifiableList(objects);
        }
    }

    /**
     * A null list gives null; otherwise each element goes through fromObject in iteration order.
     */
    public static a fromList(List<StringExperiment> objects) {
        if (objects == null) {
            return null;
        } else {
            g_2 list = com.dralanor.scratch.a.e().a();
            Iterator iterator = objects.iterator();

            while(iterator.hasNext()) {
                StringExperiment object = (StringExperiment)iterator.next();
                list.b(fromObject(object));
            }

            return list;
        }
    }

    public static c_2 fromObject(StringExperiment object) {
        return fromObject(object, com.dralanor.scratch.a.e().b());
    }

    /**
     * Fills and returns the given params object; a null value returns null before any field is
     * set.
     */
    public static c_2 fromObject(StringExperiment value, h_2 params) {
        l_2.e(params);
        if (value == null) {
            return null;
        } else {
            params.t("name", value.name());
            params.r("ratio", value.ratio());
            params.t("stringValue", value.stringValue());
            return params;
        }
    }

    public static class ListMapper extends e_2<List<StringExperiment>> {
        @Override
        public List<StringExperiment> mapObject(f_2 document) {
            return StringExperimentMapper.toList(document.b());
        }

        @Override
        public String objectToString(List<StringExperiment> t) {
            return StringExperimentMapper.fromList(t).toString();
        }
    }
}
