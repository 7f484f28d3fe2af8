/*
 * Converts between CreatePartyPayload and JSON, for one object or for a top-level array of them.
 * Reading goes mapObject → toObject, which copies the three string keys into a fresh
 * CreatePartyPayloadImpl. Writing goes objectToString → fromObject, which fills a node taken from
 * the configured JSON factory. ListMapper does the same for arrays by looping over toObject and
 * fromObject.
 */
package com.misalia.shared.payload;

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
 * Maps CreatePartyPayload to and from JSON under the keys "code", "hostName" and "deviceId".
 */
public class CreatePartyPayloadMapper extends AbstractBodyMapper<CreatePartyPayload> {

    @Override
    public CreatePartyPayload mapObject(JsonDocument rootNode) {
        // Expects the document root to be a JSON object; a root array goes through ListMapper
        // instead.
        return toObject(rootNode.getObject());
    }

    @Override
    public String objectToString(CreatePartyPayload object) {
        return fromObject(object).toString();
    }

    /**
     * A null node gives null. Otherwise an instance is always built, even when keys are missing.
     */
    public static CreatePartyPayload toObject(JsonObject node) {
        if (node == null)
            return null;

        CreatePartyPayloadImpl impl = new CreatePartyPayloadImpl();
        impl.setCode(node.getString("code"));
        impl.setHostName(node.getString("hostName"));
        impl.setDeviceId(node.getString("deviceId"));
        return impl;
    }

    public static List<CreatePartyPayload> toList(JsonArray array) {
        if (array == null)
            return null;

        // Each element goes through toObject, so one read as null stays a null entry; the list is
        // handed back read-only.
        List<CreatePartyPayload> list = new ArrayList<CreatePartyPayload>();
        for (int i = 0; i < array.size(); i++) {
            list.add(toObject(array.getObject(i)));
        }
        return Collections.unmodifiableList(list);
    }

    public static JsonObject fromObject(CreatePartyPayload object) {
        return fromObject(object, ScratchConfiguration.getJsonFactory().create());
    }

    public static JsonObject fromObject(CreatePartyPayload object, MutableJsonObject node) {
        // The node is checked before the object, so the check holds even when the payload is null.
        Validate.notNull(node);

        // A null payload gives null and leaves the node untouched.
        if (object == null)
            return null;

        // These keys must match the ones toObject reads, or a write followed by a read loses
        // fields.
        node.setString("code", object.code());
        node.setString("hostName", object.hostName());
        node.setString("deviceId", object.deviceId());
        return node;
    }

    public static JsonArray fromList(List<CreatePartyPayload> list) {
        if (list == null)
            return null;

        // Every element gets its own fresh node from the one-argument fromObject.
        MutableJsonArray array = ScratchConfiguration.getJsonFactory().create2();
        for (CreatePartyPayload object : list) {
            array.addObject(fromObject(object));
        }
        return array;
    }

    public static class ListMapper extends AbstractBodyMapper<List<CreatePartyPayload>> {

        @Override
        public List<CreatePartyPayload> mapObject(JsonDocument rootNode) {
            return CreatePartyPayloadMapper.toList(rootNode.getArray());
        }

        @Override
        public String objectToString(List<CreatePartyPayload> list) {
            return CreatePartyPayloadMapper.fromList(list).toString();
        }

    }
}
