/*
 * Translates OnlinePartyCurrentSong to and from JSON objects through the JsonObject, JsonArray and
 * JsonDocument API. The "currentSong" key is handled by SongMapper in both directions. The static
 * toObject and fromObject do the work for a single object, toList and fromList apply them to each
 * element, and the mapObject and objectToString overrides plus the nested ListMapper connect them
 * to HTTP bodies.
 */
package com.misalia.shared.parse.onlineparty;

import com.misalia.shared.model.SongMapper;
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

public class OnlinePartyCurrentSongMapper extends AbstractBodyMapper<OnlinePartyCurrentSong> {

    @Override
    public OnlinePartyCurrentSong mapObject(JsonDocument rootNode) {
        // Expects the document root to be an object, and null handling is left to toObject.
        return toObject(rootNode.getObject());
    }

    @Override
    public String objectToString(OnlinePartyCurrentSong object) {
        return fromObject(object).toString();
    }

    /**
     * Null input gives null. The only field read is "currentSong", and whatever SongMapper returns
     * for it is stored as is.
     */
    public static OnlinePartyCurrentSong toObject(JsonObject node) {
        if (node == null)
            return null;

        OnlinePartyCurrentSongImpl impl = new OnlinePartyCurrentSongImpl();
        impl.setCurrentSong(SongMapper.toObject(node.getObject("currentSong")));
        return impl;
    }

    public static List<OnlinePartyCurrentSong> toList(JsonArray array) {
        if (array == null)
            return null;

        List<OnlinePartyCurrentSong> list = new ArrayList<OnlinePartyCurrentSong>();
        for (int i = 0; i < array.size(); i++) {
            // Each element is fetched with getObject, and every result goes through toObject. The
            // list that comes back is read-only and keeps the array's order.
            list.add(toObject(array.getObject(i)));
        }
        return Collections.unmodifiableList(list);
    }

    public static JsonObject fromObject(OnlinePartyCurrentSong object) {
        return fromObject(object, ScratchConfiguration.getJsonFactory().create());
    }

    public static JsonObject fromObject(OnlinePartyCurrentSong object, MutableJsonObject node) {
        // The node is checked first, so even a null object requires a usable target node.
        Validate.notNull(node);

        if (object == null)
            return null;

        node.setObject("currentSong", SongMapper.fromObject(object.currentSong()));
        return node;
    }

    public static JsonArray fromList(List<OnlinePartyCurrentSong> list) {
        if (list == null)
            return null;

        // A new mutable array from the configured JSON factory receives one entry per list
        // element, in order, including null entries for null elements.
        MutableJsonArray array = ScratchConfiguration.getJsonFactory().create2();
        for (OnlinePartyCurrentSong object : list) {
            array.addObject(fromObject(object));
        }
        return array;
    }

    public static class ListMapper
            extends AbstractBodyMapper<List<OnlinePartyCurrentSong>> {

        @Override
        public List<OnlinePartyCurrentSong> mapObject(JsonDocument rootNode) {
            return OnlinePartyCurrentSongMapper.toList(rootNode.getArray());
        }

        @Override
        public String objectToString(List<OnlinePartyCurrentSong> list) {
            // A null list is not allowed here, because fromList would return null and toString
            // would then be called on it.
            return OnlinePartyCurrentSongMapper.fromList(list).toString();
        }

    }
}
