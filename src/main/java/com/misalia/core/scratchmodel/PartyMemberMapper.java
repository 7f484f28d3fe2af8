/*
 * Converts party members to and from JSON for HTTP use: toObject and fromObject handle one node,
 * toList and fromList loop over them for each array element, and the two mapper classes wrap these
 * for a root object or a root array. Null input yields null at each of these levels.
 */
package com.misalia.core.scratchmodel;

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

public class PartyMemberMapper extends SCRATCHHttpJsonBidirectionalMapperImpl<PartyMember> {

    @Override
    public PartyMember mapObject(SCRATCHJsonRootNode json) {
        return PartyMemberMapper.toObject(json.getObject());
    }

    @Override
    public String objectToString(PartyMember object) {
        return PartyMemberMapper.fromObject(object).toString();
    }

    /**
     * A null node maps to null; otherwise the id is read with getNullableString, so the resulting
     * member's id may be null.
     */
    public static PartyMember toObject(SCRATCHJsonNode objectNode) {
        if (objectNode == null) {
            return null;
        }
        PartyMemberImpl instance = new PartyMemberImpl();
        instance.setId(objectNode.getNullableString("id"));
        return instance;
    }

    public static SCRATCHJsonNode fromObject(PartyMember model) {
        return PartyMemberMapper.fromObject(model, SCRATCHConfiguration.jsonFactory().newMutableJsonNode());
    }

    public static SCRATCHJsonNode fromObject(PartyMember model, SCRATCHMutableJsonNode objectNode) {
        // The target node must be non-null even when the model is null; a null model then returns
        // null and writes nothing.
        Validate.notNull(objectNode);
        if (model == null) {
            return null;
        }
        objectNode.setString("id", model.id());
        return objectNode;
    }

    public static List<PartyMember> toList(SCRATCHJsonArray arrayNode) {
        if (arrayNode == null) {
            return null;
        }
        // Every array element adds exactly one entry, a null node adding null, so the list keeps
        // the array's size and order; the returned list is read-only.
        List<PartyMember> list = new ArrayList<PartyMember>();
        for (int i = 0; i < arrayNode.size(); i++) {
            SCRATCHJsonNode itemNode = arrayNode.getNode(i);
            list.add(PartyMemberMapper.toObject(itemNode));
        }
        return Collections.unmodifiableList(list);
    }

    public static SCRATCHJsonArray fromList(List<PartyMember> models) {
        if (models == null) {
            return null;
        }
        SCRATCHMutableJsonArray arrayNode = SCRATCHConfiguration.jsonFactory().newMutableJsonArray();
        for (PartyMember model : models) {
            // Each model is written into its own fresh node; a null model makes fromObject return
            // null, which is what gets passed to addNode.
            arrayNode.addNode(PartyMemberMapper.fromObject(model));
        }
        return arrayNode;
    }

    public static class ListMapper extends SCRATCHHttpJsonBidirectionalMapperImpl<List<PartyMember>> {

        @Override
        public List<PartyMember> mapObject(SCRATCHJsonRootNode json) {
            return PartyMemberMapper.toList(json.getArray());
        }

        @Override
        public String objectToString(List<PartyMember> object) {
            return PartyMemberMapper.fromList(object).toString();
        }
    }
}
