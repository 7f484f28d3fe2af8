/*
 * Converts LyricsSingers values to and from JSON, writing gender as a string and singerIds as an
 * array through LyricsSingerMapper, so nested singers follow that mapper's null and ordering
 * rules. Static helpers do the field work, mapObject and objectToString adapt them to the HTTP
 * mapper base class, and ListMapper does the same for a top-level array.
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

public class LyricsSingersMapper extends SCRATCHHttpJsonBidirectionalMapperImpl<LyricsSingers> {
    public LyricsSingersMapper() {
    }

    public LyricsSingers mapObject(SCRATCHJsonRootNode jsonRootNode) {
        // A null object from the root gives null through toObject.
        return LyricsSingersMapper.toObject(jsonRootNode.getObject());
    }

    public String objectToString(LyricsSingers object) {
        // Needs a non-null object, since fromObject returns null for null and toString is then
        // called on that result.
        return LyricsSingersMapper.fromObject(object).toString();
    }

    public static LyricsSingers toObject(SCRATCHJsonNode value) {
        if (value == null) {
            return null;
        }

        LyricsSingersImpl object = new LyricsSingersImpl();


        object.setGender(value.getNullableString("gender"));
        // Nested singers go through LyricsSingerMapper.toList, which yields null for a null array
        // and a read-only list otherwise.
        object.setSingerIds(LyricsSingerMapper.toList(value.getJsonArray("singerIds")));


        return object;
    }

    public static List<LyricsSingers> toList(SCRATCHJsonArray value) {
        if (value == null) {
            return null;
        }

        List<LyricsSingers> array = new ArrayList();
        for (int i = 0; i < value.size(); i++) {
            array.add(toObject(value.getNode(i)));
        }
        // Read-only result in node order; null input gives null and an empty array gives an empty
        // list.
        return Collections.unmodifiableList(array);
    }

    public static SCRATCHJsonNode fromObject(LyricsSingers value) {
        return fromObject(value, SCRATCHConfiguration.jsonFactory().newMutableJsonNode());
    }

    public static SCRATCHJsonNode fromObject(LyricsSingers value, SCRATCHMutableJsonNode jsonNode) {
        // Validated before the null-value check, so a target node is required even when value is
        // null.
        Validate.notNull(jsonNode);

        if (value == null) {
            return null;
        }

        jsonNode.setString("gender", value.gender());
        // A null singerIds list is passed on as the null array that LyricsSingerMapper.fromList
        // returns for it.
        jsonNode.setJsonArray("singerIds", LyricsSingerMapper.fromList(value.singerIds()));


        return jsonNode;
    }

    public static SCRATCHJsonArray fromList(List<LyricsSingers> array) {
        if (array == null) {
            return null;
        }

        SCRATCHMutableJsonArray jsonNodes = SCRATCHConfiguration.jsonFactory().newMutableJsonArray();
        // Each element becomes one node through fromObject, keeping order and count.
        for (LyricsSingers singer : array) {
            jsonNodes.addNode(fromObject(singer));
        }

        return jsonNodes;
    }

    /**
     * Round trip for a top-level array of LyricsSingers; objectToString needs a non-null list.
     */
    public static class ListMapper extends SCRATCHHttpJsonBidirectionalMapperImpl<List<LyricsSingers>> {
        public ListMapper() {
        }

        public List<LyricsSingers> mapObject(SCRATCHJsonRootNode jsonRootNode) {
            return LyricsSingersMapper.toList(jsonRootNode.getArray());
        }

        public String objectToString(List<LyricsSingers> object) {
            return LyricsSingersMapper.fromList(object).toString();
        }
    }
}
