/*
 * Converts between AddSongsPayload and JSON, for one object or for a top-level array of them.
 * Reading goes mapObject → toObject, which hands the "songs" array to SongMapper.toList and stores
 * the result in a fresh AddSongsPayloadImpl. Writing goes objectToString → fromObject, which puts
 * SongMapper.fromList of the songs under the same key. ListMapper does the same for arrays by
 * looping over these two.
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
import com.misalia.shared.model.SongMapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Maps AddSongsPayload to and from JSON. Its "songs" array goes through SongMapper.
 */
public class AddSongsPayloadMapper extends AbstractBodyMapper<AddSongsPayload> {

    @Override
    public AddSongsPayload mapObject(JsonDocument rootNode) {
        // Expects the document root to be a JSON object; a root array goes through ListMapper
        // instead.
        return toObject(rootNode.getObject());
    }

    @Override
    public String objectToString(AddSongsPayload object) {
        return fromObject(object).toString();
    }

    /**
     * A null node gives null. Otherwise an instance is always built, even when keys are missing.
     */
    public static AddSongsPayload toObject(JsonObject node) {
        if (node == null)
            return null;

        AddSongsPayloadImpl impl = new AddSongsPayloadImpl();
        // What a missing or empty "songs" array turns into is decided by SongMapper.toList.
        impl.setSongs(SongMapper.toList(node.getArray("songs")));
        return impl;
    }

    public static List<AddSongsPayload> toList(JsonArray array) {
        if (array == null)
            return null;

        // Each element goes through toObject, so one read as null stays a null entry; the list is
        // handed back read-only.
        List<AddSongsPayload> list = new ArrayList<AddSongsPayload>();
        for (int i = 0; i < array.size(); i++) {
            list.add(toObject(array.getObject(i)));
        }
        return Collections.unmodifiableList(list);
    }

    public static JsonObject fromObject(AddSongsPayload object) {
        return fromObject(object, ScratchConfiguration.getJsonFactory().create());
    }

    public static JsonObject fromObject(AddSongsPayload object, MutableJsonObject node) {
        // The node is checked before the object, so the check holds even for a null payload.
        Validate.notNull(node);

        if (object == null)
            return null;

        // The key must match the one toObject reads, or a write followed by a read loses the
        // songs.
        node.setArray("songs", SongMapper.fromList(object.songs()));
        return node;
    }

    public static JsonArray fromList(List<AddSongsPayload> list) {
        if (list == null)
            return null;

        // Every element gets its own fresh node from the one-argument fromObject.
        MutableJsonArray array = ScratchConfiguration.getJsonFactory().create2();
        for (AddSongsPayload object : list) {
            array.addObject(fromObject(object));
        }
        return array;
    }

    public static class ListMapper extends AbstractBodyMapper<List<AddSongsPayload>> {

        @Override
        public List<AddSongsPayload> mapObject(JsonDocument rootNode) {
            return AddSongsPayloadMapper.toList(rootNode.getArray());
        }

        @Override
        public String objectToString(List<AddSongsPayload> list) {
            return AddSongsPayloadMapper.fromList(list).toString();
        }

    }
}
