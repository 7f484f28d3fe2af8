package com.misalia.shared.payload;

import com.dralanor.scratch.SCRATCHConfiguration;
import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.http.SCRATCHHttpJsonBidirectionalMapperImpl;
import com.dralanor.scratch.core.json.SCRATCHJsonArray;
import com.dralanor.scratch.core.json.SCRATCHJsonNode;
import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;
import com.dralanor.scratch.core.json.SCRATCHMutableJsonArray;
import com.dralanor.scratch.core.json.SCRATCHMutableJsonNode;
import com.misalia.shared.model.SongMapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Maps RemoveSongsPayload to and from JSON. Its "songs" array goes through SongMapper.
 */
public class RemoveSongsPayloadMapper extends SCRATCHHttpJsonBidirectionalMapperImpl<RemoveSongsPayload> {

    @Override
    public RemoveSongsPayload mapObject(SCRATCHJsonRootNode rootNode) {
        return toObject(rootNode.getObject());
    }

    /**
     * Needs a non-null object, because fromObject returns null for null.
     */
    @Override
    public String objectToString(RemoveSongsPayload object) {
        return fromObject(object).toString();
    }

    /**
     * A null node gives null. Otherwise an instance is always built, even when keys are missing.
     */
    public static RemoveSongsPayload toObject(SCRATCHJsonNode node) {
        if (node == null)
            return null;

        RemoveSongsPayloadImpl impl = new RemoveSongsPayloadImpl();
        impl.setSongs(SongMapper.toList(node.getJsonArray("songs")));
        return impl;
    }

    /**
     * A null array gives null. Otherwise order is kept and the returned list is read-only.
     */
    public static List<RemoveSongsPayload> toList(SCRATCHJsonArray array) {
        if (array == null)
            return null;

        List<RemoveSongsPayload> list = new ArrayList<RemoveSongsPayload>();
        for (int i = 0; i < array.size(); i++) {
            list.add(toObject(array.getNode(i)));
        }
        return Collections.unmodifiableList(list);
    }

    public static SCRATCHJsonNode fromObject(RemoveSongsPayload object) {
        return fromObject(object, SCRATCHConfiguration.jsonFactory().newMutableJsonNode());
    }

    public static SCRATCHJsonNode fromObject(RemoveSongsPayload object, SCRATCHMutableJsonNode node) {
        Validate.notNull(node);

        if (object == null)
            return null;

        node.setJsonArray("songs", SongMapper.fromList(object.songs()));
        return node;
    }

    public static SCRATCHJsonArray fromList(List<RemoveSongsPayload> list) {
        if (list == null)
            return null;

        SCRATCHMutableJsonArray array = SCRATCHConfiguration.jsonFactory().newMutableJsonArray();
        for (RemoveSongsPayload object : list) {
            array.addNode(fromObject(object));
        }
        return array;
    }

    public static class ListMapper extends SCRATCHHttpJsonBidirectionalMapperImpl<List<RemoveSongsPayload>> {

        @Override
        public List<RemoveSongsPayload> mapObject(SCRATCHJsonRootNode rootNode) {
            return RemoveSongsPayloadMapper.toList(rootNode.getArray());
        }

        @Override
        public String objectToString(List<RemoveSongsPayload> list) {
            return RemoveSongsPayloadMapper.fromList(list).toString();
        }

    }
}
