/*
 * Converts OnlineParty records to and from one flat JSON node, which holds the party fields, the
 * Parse keys "objectId", "createdAt" and "updatedAt", and the location key. Scalars are read and
 * written directly on the node. The current song is bridged to SongMapper, which works on the
 * other JSON type, by printing and re-parsing text. The location is handed the whole node, so its
 * key sits at the top level. The list methods and ListMapper reuse the single-object methods in
 * element order.
 */
package com.misalia.shared.parse.onlineparty;

import com.dralanor.scratch.SCRATCHConfiguration;
import com.dralanor.scratch.ScratchConfiguration;
import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.http.SCRATCHHttpJsonBidirectionalMapperImpl;
import com.dralanor.scratch.core.json.SCRATCHJsonArray;
import com.dralanor.scratch.core.json.SCRATCHJsonNode;
import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;
import com.dralanor.scratch.core.json.SCRATCHMutableJsonArray;
import com.dralanor.scratch.core.json.SCRATCHMutableJsonNode;
import com.dralanor.scratch.json.JsonObject;
import com.misalia.shared.model.SongMapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Maps OnlineParty to and from JSON. The party keys sit beside the Parse object keys, and the location is unwrapped into the same node through OnlinePartyLocationMapper.
 */
public class OnlinePartyMapper extends SCRATCHHttpJsonBidirectionalMapperImpl<OnlineParty> {

    @Override
    public OnlineParty mapObject(SCRATCHJsonRootNode rootNode) {
        return toObject(rootNode.getObject());
    }

    @Override
    public String objectToString(OnlineParty object) {
        return fromObject(object).toString();
    }

    /**
     * A null node gives null. Otherwise an instance is always built, even when keys are missing.
     */
    public static OnlineParty toObject(SCRATCHJsonNode node) {
        if (node == null)
            return null;

        OnlinePartyImpl impl = new OnlinePartyImpl();
        // Strings are read with getNullableString, while port, startTime and bigParty are read as
        // the primitives int, long and boolean.
        impl.setCode(node.getNullableString("code"));
        impl.setPort(node.getInt("port"));
        impl.setHost(node.getNullableString("host"));
        impl.setStartTime(node.getLong("startTime"));
        impl.setHostName(node.getNullableString("hostName"));
        impl.setBigParty(node.getBoolean("bigParty"));
        impl.setTimeURI(node.getNullableString("timeURI"));
        impl.setDeviceId(node.getNullableString("deviceId"));
        // The nested song node is printed and parsed again as a JsonObject before SongMapper reads
        // it; a missing node stays null through toJsonObject.
        impl.setCurrentSong(SongMapper.toObject(toJsonObject(node.getJsonNode("currentSong"))));
        impl.setObjectId(node.getNullableString("objectId"));
        impl.setCreatedAt(node.getNullableString("createdAt"));
        impl.setUpdatedAt(node.getNullableString("updatedAt"));
        // The whole party node is passed, not a child, because the "location" key sits at the top
        // level; since the node is non-null here, the party always gets a location object.
        impl.setLocation(OnlinePartyLocationMapper.toObject(node));
        return impl;
    }

    public static List<OnlineParty> toList(SCRATCHJsonArray array) {
        if (array == null)
            return null;

        List<OnlineParty> list = new ArrayList<OnlineParty>();
        for (int i = 0; i < array.size(); i++) {
            list.add(toObject(array.getNode(i)));
        }
        // Read-only view, in array order.
        return Collections.unmodifiableList(list);
    }

    public static SCRATCHJsonNode fromObject(OnlineParty object) {
        return fromObject(object, SCRATCHConfiguration.jsonFactory().newMutableJsonNode());
    }

    public static SCRATCHJsonNode fromObject(OnlineParty object, SCRATCHMutableJsonNode node) {
        // The node is checked before object, so a null node is rejected even when object is null.
        Validate.notNull(node);

        if (object == null)
            return null;

        node.setString("code", object.code());
        node.setInt("port", object.port());
        node.setString("host", object.host());
        node.setLong("startTime", object.startTime());
        node.setString("hostName", object.hostName());
        node.setBoolean("bigParty", object.bigParty());
        node.setString("timeURI", object.timeURI());
        node.setString("deviceId", object.deviceId());
        // SongMapper's JsonObject is printed and re-parsed into a SCRATCH node; when it is null,
        // null is passed for "currentSong".
        node.setJsonNode("currentSong", toJsonNode(SongMapper.fromObject(object.currentSong())));
        node.setString("objectId", object.objectId());
        node.setString("createdAt", object.createdAt());
        node.setString("updatedAt", object.updatedAt());
        // Writes "location" into this same node and ignores the return value; a null location adds
        // no key.
        OnlinePartyLocationMapper.fromObject(object.location(), node);
        return node;
    }

    public static SCRATCHJsonArray fromList(List<OnlineParty> list) {
        if (list == null)
            return null;

        SCRATCHMutableJsonArray array = SCRATCHConfiguration.jsonFactory().newMutableJsonArray();
        for (OnlineParty object : list) {
            // A null entry makes fromObject return null, and that null is passed to addNode.
            array.addNode(fromObject(object));
        }
        return array;
    }

    /**
     * The party record is read with the SCRATCH json names, while SongMapper reads and writes the
     * json.* ones: the current song crosses between the two as JSON text.
     */
    private static JsonObject toJsonObject(SCRATCHJsonNode node) {
        // Each call costs a full print and parse of the song node.
        return node == null ? null : ScratchConfiguration.getJsonReaderFactory().parse(node.toString()).getObject();
    }

    private static SCRATCHJsonNode toJsonNode(JsonObject object) {
        return object == null ? null : SCRATCHConfiguration.createNewJsonParser().parse(object.toString()).getObject();
    }

    public static class ListMapper extends SCRATCHHttpJsonBidirectionalMapperImpl<List<OnlineParty>> {

        @Override
        public List<OnlineParty> mapObject(SCRATCHJsonRootNode rootNode) {
            return OnlinePartyMapper.toList(rootNode.getArray());
        }

        @Override
        public String objectToString(List<OnlineParty> list) {
            // The list must not be null, because fromList returns null for it and toString is then
            // called on that result.
            return OnlinePartyMapper.fromList(list).toString();
        }

    }
}
