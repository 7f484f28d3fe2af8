package com.misalia.shared.payload;

import com.dralanor.scratch.SCRATCHConfiguration;
import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.http.SCRATCHHttpJsonBidirectionalMapperImpl;
import com.dralanor.scratch.core.json.SCRATCHJsonArray;
import com.dralanor.scratch.core.json.SCRATCHJsonNode;
import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;
import com.dralanor.scratch.core.json.SCRATCHMutableJsonArray;
import com.dralanor.scratch.core.json.SCRATCHMutableJsonNode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Maps CreatePartyPayload to and from JSON under the keys "code", "hostName" and "deviceId".
 */
public class CreatePartyPayloadMapper extends SCRATCHHttpJsonBidirectionalMapperImpl<CreatePartyPayload> {

    @Override
    public CreatePartyPayload mapObject(SCRATCHJsonRootNode rootNode) {
        return toObject(rootNode.getObject());
    }

    /**
     * Needs a non-null object, because fromObject returns null for null.
     */
    @Override
    public String objectToString(CreatePartyPayload object) {
        return fromObject(object).toString();
    }

    /**
     * A null node gives null. Otherwise an instance is always built, even when keys are missing.
     */
    public static CreatePartyPayload toObject(SCRATCHJsonNode node) {
        if (node == null)
            return null;

        CreatePartyPayloadImpl impl = new CreatePartyPayloadImpl();
        impl.setCode(node.getNullableString("code"));
        impl.setHostName(node.getNullableString("hostName"));
        impl.setDeviceId(node.getNullableString("deviceId"));
        return impl;
    }

    /**
     * A null array gives null. Otherwise order is kept and the returned list is read-only.
     */
    public static List<CreatePartyPayload> toList(SCRATCHJsonArray array) {
        if (array == null)
            return null;

        List<CreatePartyPayload> list = new ArrayList<CreatePartyPayload>();
        for (int i = 0; i < array.size(); i++) {
            list.add(toObject(array.getNode(i)));
        }
        return Collections.unmodifiableList(list);
    }

    public static SCRATCHJsonNode fromObject(CreatePartyPayload object) {
        return fromObject(object, SCRATCHConfiguration.jsonFactory().newMutableJsonNode());
    }

    public static SCRATCHJsonNode fromObject(CreatePartyPayload object, SCRATCHMutableJsonNode node) {
        Validate.notNull(node);

        if (object == null)
            return null;

        node.setString("code", object.code());
        node.setString("hostName", object.hostName());
        node.setString("deviceId", object.deviceId());
        return node;
    }

    public static SCRATCHJsonArray fromList(List<CreatePartyPayload> list) {
        if (list == null)
            return null;

        SCRATCHMutableJsonArray array = SCRATCHConfiguration.jsonFactory().newMutableJsonArray();
        for (CreatePartyPayload object : list) {
            array.addNode(fromObject(object));
        }
        return array;
    }

    public static class ListMapper extends SCRATCHHttpJsonBidirectionalMapperImpl<List<CreatePartyPayload>> {

        @Override
        public List<CreatePartyPayload> mapObject(SCRATCHJsonRootNode rootNode) {
            return CreatePartyPayloadMapper.toList(rootNode.getArray());
        }

        @Override
        public String objectToString(List<CreatePartyPayload> list) {
            return CreatePartyPayloadMapper.fromList(list).toString();
        }

    }
}
