/*
 * Moves HostDorneRaParam values between their JSON object form and HostDorneRaParamImpl, one key
 * per getter name, and maps lists element by element to and from JSON arrays. Reading runs toList
 * into toObject, which hands the nested windowSyncProcessorParam object to
 * WindowSyncProcessorParamMapper.toObject. Writing runs fromList into fromObject(c), which creates
 * a fresh node, and then into fromObject(c, node), which hands the nested value to
 * WindowSyncProcessorParamMapper.fromObject. mapObject, objectToString and ListMapper connect
 * these helpers to AbstractBodyMapper for single and array documents.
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
 * Converts between HostDorneRaParam and the JSON document form. The static methods delegate to
 * each other, and there is a companion ListMapper for lists.
 */
public class HostDorneRaParamMapper extends AbstractBodyMapper<HostDorneRaParam> {
    public static JsonArray fromList(List<HostDorneRaParam> c) {
        // A null list gives null, not an empty array.
        if (c == null) {
            return null;
        }
        MutableJsonArray array = ScratchConfiguration.getJsonFactory().create2();
        for (HostDorneRaParam e : c) {
            // Elements are written in list order, each into its own new node from fromObject(e).
            array.addObject(fromObject(e));
        }
        return array;
    }

    public static JsonObject fromObject(HostDorneRaParam c) {
        return fromObject(c, ScratchConfiguration.getJsonFactory().create());
    }

    public static class ListMapper extends AbstractBodyMapper<List<HostDorneRaParam>> {
        @Override
        public List<HostDorneRaParam> mapObject(JsonDocument document) {
            // Expects the document's root to be an array, and each element becomes one
            // HostDorneRaParam in order.
            return HostDorneRaParamMapper.toList(document.getArray());
        }

        @Override
        public String objectToString(List<HostDorneRaParam> c) {
            return HostDorneRaParamMapper.fromList(c).toString();
        }
    }

    public static List<HostDorneRaParam> toList(JsonArray array) {
        if (array == null) {
            return null;
        }
        // A raw ArrayList is filled in array order, and the returned view rejects add, remove and
        // set.
        List list = new ArrayList();
        for (int i = 0; i < array.size(); i++) {
            list.add(toObject(array.getObject(i)));
        }
        return Collections.unmodifiableList(list);
    }

    /**
     * Always builds a new HostDorneRaParamImpl and calls every setter with whatever the node
     * holds. No defaults are filled in here.
     */
    public static HostDorneRaParam toObject(JsonObject node) {
        if (node == null) {
            return null;
        }
        HostDorneRaParamImpl object = new HostDorneRaParamImpl();
        object.setReferenceElectionTimeoutInMs(node.getLong("referenceElectionTimeoutInMs"));
        object.setParticipantsJoinTimeoutInMs(node.getLong("participantsJoinTimeoutInMs"));
        object.setSyncTimeoutInMs(node.getLong("syncTimeoutInMs"));
        object.setProgressThrottlingInMs(node.getLong("progressThrottlingInMs"));
        // The flags are read with getBooleanValue into primitive setters, unlike the boxed
        // duration reads above.
        object.setUseGraphSyncResultProcessor(node.getBooleanValue("useGraphSyncResultProcessor"));
        object.setUseWindowSyncProgressProcessor(node.getBooleanValue("useWindowSyncProgressProcessor"));
        // The nested object goes through its own mapper under the key windowSyncProcessorParam.
        // That key must match the one fromObject writes.
        object.setWindowSyncProcessorParam(WindowSyncProcessorParamMapper.toObject(node.getObject("windowSyncProcessorParam")));
        return object;
    }

    /**
     * Validate.notNull(node) runs before c is checked, so it runs even when c is null and the method returns
     * null.
     */
    public static JsonObject fromObject(HostDorneRaParam c, MutableJsonObject node) {
        Validate.notNull(node);
        if (c == null) {
            return null;
        }

        node.setLong("referenceElectionTimeoutInMs", c.referenceElectionTimeoutInMs());
        node.setLong("participantsJoinTimeoutInMs", c.participantsJoinTimeoutInMs());
        node.setLong("syncTimeoutInMs", c.syncTimeoutInMs());
        node.setLong("progressThrottlingInMs", c.progressThrottlingInMs());
        node.setBooleanValue("useGraphSyncResultProcessor", c.useGraphSyncResultProcessor());
        node.setBooleanValue("useWindowSyncProgressProcessor", c.useWindowSyncProgressProcessor());
        // Written under the same key that toObject reads.
        node.setObject("windowSyncProcessorParam", WindowSyncProcessorParamMapper.fromObject(c.windowSyncProcessorParam()));

        return node;
    }

    @Override
    public HostDorneRaParam mapObject(JsonDocument document) {
        // document.getObject() supplies the root object, and toObject builds the result from it.
        return HostDorneRaParamMapper.toObject(document.getObject());
    }

    @Override
    public String objectToString(HostDorneRaParam c) {
        return HostDorneRaParamMapper.fromObject(c).toString();
    }
}
