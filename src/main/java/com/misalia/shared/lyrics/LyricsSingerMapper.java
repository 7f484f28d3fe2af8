/*
 * Converts LyricsSinger values to and from JSON nodes, with id and color carried as strings.
 * Static helpers do the field work, and mapObject and objectToString adapt them to the HTTP mapper
 * base class. The nested ListMapper does the same for a top-level JSON array of singers. Reading
 * builds LyricsSingerImpl objects, and writing fills a node made by the configured JSON factory.
 */
package com.misalia.shared.lyrics;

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

public class LyricsSingerMapper extends SCRATCHHttpJsonBidirectionalMapperImpl<LyricsSinger> {
    public LyricsSingerMapper() {
    }

    /**
     * Reads the root as an object; a null object from the root gives a null singer through
     * toObject.
     */
    public LyricsSinger mapObject(SCRATCHJsonRootNode jsonRootNode) {
        return LyricsSingerMapper.toObject(jsonRootNode.getObject());
    }

    /**
     * The object must not be null, since fromObject returns null for it and toString is then
     * called on that result.
     */
    public String objectToString(LyricsSinger object) {
        return LyricsSingerMapper.fromObject(object).toString();
    }

    /**
     * Null input yields null rather than an empty singer.
     */
    public static LyricsSinger toObject(SCRATCHJsonNode value) {
        if (value == null) {
            return null;
        }

        LyricsSingerImpl object = new LyricsSingerImpl();


        object.setId(value.getNullableString("id"));
        object.setColor(value.getNullableString("color"));

        return object;
    }

    public static List<LyricsSinger> toList(SCRATCHJsonArray value) {
        if (value == null) {
            return null;
        }

        List<LyricsSinger> array = new ArrayList();
        for (int i = 0; i < value.size(); i++) {
            array.add(toObject(value.getNode(i)));
        }
        // The result is a read-only wrapper in node order, so add or remove throws
        // UnsupportedOperationException; an empty array gives an empty list.
        return Collections.unmodifiableList(array);
    }

    public static SCRATCHJsonNode fromObject(LyricsSinger value) {
        // Writes into a fresh mutable node from the configured factory.
        return fromObject(value, SCRATCHConfiguration.jsonFactory().newMutableJsonNode());
    }

    public static SCRATCHJsonNode fromObject(LyricsSinger value, SCRATCHMutableJsonNode jsonNode) {
        // Runs before the null-value check, so the target node is validated even when value is
        // null.
        Validate.notNull(jsonNode);

        if (value == null) {
            return null;
        }

        jsonNode.setString("id", value.id());
        jsonNode.setString("color", value.color());

        return jsonNode;
    }

    public static SCRATCHJsonArray fromList(List<LyricsSinger> array) {
        if (array == null) {
            return null;
        }

        SCRATCHMutableJsonArray jsonNodes = SCRATCHConfiguration.jsonFactory().newMutableJsonArray();
        // Each element goes through fromObject, so the output keeps the list's order and length.
        for (LyricsSinger singer : array) {
            jsonNodes.addNode(fromObject(singer));
        }

        return jsonNodes;
    }

    /**
     * Same round trip for a top-level array; objectToString needs a non-null list for the same
     * reason as the outer mapper.
     */
    public static class ListMapper extends SCRATCHHttpJsonBidirectionalMapperImpl<List<LyricsSinger>> {
        public ListMapper() {
        }

        public List<LyricsSinger> mapObject(SCRATCHJsonRootNode jsonRootNode) {
            return LyricsSingerMapper.toList(jsonRootNode.getArray());
        }

        public String objectToString(List<LyricsSinger> object) {
            return LyricsSingerMapper.fromList(object).toString();
        }
    }
}
