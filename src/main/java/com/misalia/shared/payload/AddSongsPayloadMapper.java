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
 * Maps AddSongsPayload to and from JSON. Its "songs" array goes through SongMapper.
 */
public class AddSongsPayloadMapper extends SCRATCHHttpJsonBidirectionalMapperImpl<AddSongsPayload> {

    @Override
    public AddSongsPayload mapObject(SCRATCHJsonRootNode rootNode) {
        return toObject(rootNode.getObject());
    }

    /**
     * Needs a non-null object, because fromObject returns null for null.
     */
    @Override
    public String objectToString(AddSongsPayload object) {
        return fromObject(object).toString();
    }

    /**
     * A null node gives null. Otherwise an instance is always built, even when keys are missing.
     */
    public static AddSongsPayload toObject(SCRATCHJsonNode node) {
        if (node == null)
            return null;

        AddSongsPayloadImpl impl = new AddSongsPayloadImpl();
        impl.setSongs(SongMapper.toList(node.getJsonArray("songs")));
        return impl;
    }

    /**
     * A null array gives null. Otherwise order is kept and the returned list is read-only.
     */
    public static List<AddSongsPayload> toList(SCRATCHJsonArray array) {
        if (array == null)
            return null;

        List<AddSongsPayload> list = new ArrayList<AddSongsPayload>();
        for (int i = 0; i < array.size(); i++) {
            list.add(toObject(array.getNode(i)));
        }
        return Collections.unmodifiableList(list);
    }

    public static SCRATCHJsonNode fromObject(AddSongsPayload object) {
        return fromObject(object, SCRATCHConfiguration.jsonFactory().newMutableJsonNode());
    }

    public static SCRATCHJsonNode fromObject(AddSongsPayload object, SCRATCHMutableJsonNode node) {
        Validate.notNull(node);

        if (object == null)
            return null;

        node.setJsonArray("songs", SongMapper.fromList(object.songs()));
        return node;
    }

    public static SCRATCHJsonArray fromList(List<AddSongsPayload> list) {
        if (list == null)
            return null;

        SCRATCHMutableJsonArray array = SCRATCHConfiguration.jsonFactory().newMutableJsonArray();
        for (AddSongsPayload object : list) {
            array.addNode(fromObject(object));
        }
        return array;
    }

    public static class ListMapper extends SCRATCHHttpJsonBidirectionalMapperImpl<List<AddSongsPayload>> {

        @Override
        public List<AddSongsPayload> mapObject(SCRATCHJsonRootNode rootNode) {
            return AddSongsPayloadMapper.toList(rootNode.getArray());
        }

        @Override
        public String objectToString(List<AddSongsPayload> list) {
            return AddSongsPayloadMapper.fromList(list).toString();
        }

    }
}
