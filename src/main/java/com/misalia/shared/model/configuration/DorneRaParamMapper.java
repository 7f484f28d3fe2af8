/*
 * Translates DorneRaParam values to and from JSON objects whose keys match the getter names, and
 * lists of them to and from JSON arrays. Reading goes from toList to toObject, which returns a
 * fresh DorneRaParamImpl for each non-null node. Writing goes from fromList to fromObject(c) to
 * fromObject(c, node). The two instance methods and ListMapper plug these static helpers into
 * AbstractBodyMapper for a single-object document or an array document.
 */
package com.misalia.shared.model.configuration;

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

/**
 * Converts between DorneRaParam and the JSON document form, with a companion ListMapper for
 * lists.
 */
public class DorneRaParamMapper extends AbstractBodyMapper<DorneRaParam> {
    public static JsonArray fromList(List<DorneRaParam> c) {
        // A null list maps to null rather than to an empty array, while an empty list gives an
        // empty array.
        if (c == null) {
            return null;
        }
        MutableJsonArray array = ScratchConfiguration.getJsonFactory().create2();
        for (DorneRaParam e : c) {
            array.addObject(fromObject(e));
        }
        return array;
    }

    public static JsonObject fromObject(DorneRaParam c) {
        // Each call starts from a new empty node from the JSON factory, so results of separate
        // calls share no node.
        return fromObject(c, ScratchConfiguration.getJsonFactory().create());
    }

    public static class ListMapper extends AbstractBodyMapper<List<DorneRaParam>> {
        @Override
        public List<DorneRaParam> mapObject(JsonDocument document) {
            return DorneRaParamMapper.toList(document.getArray());
        }

        @Override
        public String objectToString(List<DorneRaParam> c) {
            return DorneRaParamMapper.fromList(c).toString();
        }
    }

    public static List<DorneRaParam> toList(JsonArray array) {
        if (array == null) {
            return null;
        }
        // Elements are collected in order, so index i of the array becomes index i of the list.
        // The returned wrapper rejects add, remove and set.
        List list = new ArrayList();
        for (int i = 0; i < array.size(); i++) {
            list.add(toObject(array.getObject(i)));
        }
        return Collections.unmodifiableList(list);
    }

    public static DorneRaParam toObject(JsonObject node) {
        if (node == null) {
            return null;
        }
        // Copies the three keys as they are. No range check or default is applied here, so
        // whatever node.getLong and node.getDouble return is stored.
        DorneRaParamImpl object = new DorneRaParamImpl();
        object.setProblemHearingNotifyTimeoutInMs(node.getLong("problemHearingNotifyTimeoutInMs"));
        object.setProblemHearingDetectionThreshold(node.getDouble("problemHearingDetectionThreshold"));
        object.setAudioResultThrottlingInMs(node.getLong("audioResultThrottlingInMs"));
        return object;
    }

    /**
     * Validate.notNull(node) is called before c is checked, so it runs even when the method then returns
     * null.
     */
    public static JsonObject fromObject(DorneRaParam c, MutableJsonObject node) {
        Validate.notNull(node);
        if (c == null) {
            return null;
        }

        // These key names must stay identical to the ones toObject reads, or a written object will
        // not read back with its values.
        node.setLong("problemHearingNotifyTimeoutInMs", c.problemHearingNotifyTimeoutInMs());
        node.setDouble("problemHearingDetectionThreshold", c.problemHearingDetectionThreshold());
        node.setLong("audioResultThrottlingInMs", c.audioResultThrottlingInMs());

        return node;
    }

    @Override
    public DorneRaParam mapObject(JsonDocument document) {
        return DorneRaParamMapper.toObject(document.getObject());
    }

    @Override
    public String objectToString(DorneRaParam c) {
        return DorneRaParamMapper.fromObject(c).toString();
    }
}
