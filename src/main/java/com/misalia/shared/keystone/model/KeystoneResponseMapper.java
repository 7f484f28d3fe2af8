/*
 * Converts KeystoneResponse between JSON and model objects. Reading takes the "message" string and
 * builds a KeystoneResponseImpl, and writing sets "message" on a mutable node. Static helpers do
 * the work, while the instance methods and ListMapper adapt them to the HTTP mapper base for a
 * single object and for a top-level array. A null node, array, model or list passed to the static
 * helpers maps to null.
 */
package com.misalia.shared.keystone.model;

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

public class KeystoneResponseMapper extends SCRATCHHttpJsonBidirectionalMapperImpl<KeystoneResponse> {
    @Override
    public KeystoneResponse mapObject(SCRATCHJsonRootNode jsonRootNode) {
        return toObject(jsonRootNode.getObject());
    }

    @Override
    public String objectToString(KeystoneResponse o) {
        return fromObject(o).toString();
    }

    public static KeystoneResponse toObject(SCRATCHJsonNode jsonNode) {
        // The message is read with getNullableString, so the built model may hold a null message.
        return jsonNode == null ? null : new KeystoneResponseImpl.Builder()
                .message(jsonNode.getNullableString("message"))
                .build();
    }

    public static List<KeystoneResponse> toList(SCRATCHJsonArray jsonArray) {
        if (jsonArray == null) {
            return null;
        }

        List<KeystoneResponse> items = new ArrayList<>();
        // Each element goes through toObject, so a null node at an index gives a null entry.
        for (int i = 0, n = jsonArray.size(); i < n; i++) {
            items.add(toObject(jsonArray.getNode(i)));
        }

        // Read-only wrapper, so mutation attempts throw UnsupportedOperationException.
        return Collections.unmodifiableList(items);
    }

    public static SCRATCHJsonNode fromObject(KeystoneResponse o) {
        return fromObject(o, SCRATCHConfiguration.jsonFactory().newMutableJsonNode());
    }

    public static SCRATCHJsonNode fromObject(KeystoneResponse o, SCRATCHMutableJsonNode mutableJsonNode) {
        // This check runs before the null model test, so a null target node fails even for a null
        // model.
        Validate.notNull(mutableJsonNode);
        if (o == null) {
            return null;
        }

        mutableJsonNode.setString("message", o.message());
        return mutableJsonNode;
    }

    public static SCRATCHJsonArray fromList(List<KeystoneResponse> list) {
        if (list == null) {
            return null;
        }

        SCRATCHMutableJsonArray mutableJsonArray = SCRATCHConfiguration.jsonFactory().newMutableJsonArray();
        for (KeystoneResponse item : list) {
            // Each item is serialized into its own fresh node, and a null item adds null.
            mutableJsonArray.addNode(fromObject(item));
        }
        return mutableJsonArray;
    }

    public static class ListMapper extends SCRATCHHttpJsonBidirectionalMapperImpl<List<KeystoneResponse>> {
        @Override
        public List<KeystoneResponse> mapObject(SCRATCHJsonRootNode jsonRootNode) {
            // Used when the response body is a JSON array rather than an object.
            return KeystoneResponseMapper.toList(jsonRootNode.getArray());
        }

        @Override
        public String objectToString(List<KeystoneResponse> list) {
            return KeystoneResponseMapper.fromList(list).toString();
        }
    }
}
