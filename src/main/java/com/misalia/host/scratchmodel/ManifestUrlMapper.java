/*
 * Converts manifest URL values to and from SCRATCH JSON, both singly and as arrays, for use as an
 * HTTP JSON mapper. The static toObject and toList read the "manifestUrl" key into ManifestUrlImpl
 * instances. The static fromObject and fromList write that key into nodes made by the configured
 * JSON factory. The mapper and its nested ListMapper only delegate to these helpers, either from a
 * root node or to a string. A null input to any helper yields null rather than an empty result.
 */
package com.misalia.host.scratchmodel;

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

public class ManifestUrlMapper extends SCRATCHHttpJsonBidirectionalMapperImpl<ManifestUrl> {

    @Override
    public ManifestUrl mapObject(SCRATCHJsonRootNode jsonRootNode) {
        return toObject(jsonRootNode.getObject());
    }

    @Override
    public String objectToString(ManifestUrl object) {
        return fromObject(object).toString();
    }

    public static ManifestUrl toObject(SCRATCHJsonNode object) {
        SCRATCHJsonNode node = object;
        if (node == null) {
            return null;
        }
        ManifestUrlImpl target = new ManifestUrlImpl();
        // Only the "manifestUrl" key is read, and any other keys in the node are ignored.
        target.setManifestUrl(node.getNullableString("manifestUrl"));
        return target;
    }

    public static List<ManifestUrl> toList(SCRATCHJsonArray object) {
        SCRATCHJsonArray array = object;
        if (array == null) {
            return null;
        }

        List<ManifestUrl> list = new ArrayList<ManifestUrl>();
        for (int i = 0; i < array.size(); i++) {
            list.add(toObject(array.getNode(i)));
        }

        // Each array element maps to one entry, in order, so an empty array gives an empty list.
        // The returned list cannot be modified.
        return Collections.unmodifiableList(list);
    }

    public static SCRATCHJsonNode fromObject(ManifestUrl object) {
        return fromObject(object, SCRATCHConfiguration.jsonFactory().newMutableJsonNode());
    }

    public static SCRATCHJsonNode fromObject(ManifestUrl object, SCRATCHMutableJsonNode target) {
        // The target is validated before the object is checked for null, so it must be non-null
        // even when nothing will be written.
        Validate.notNull(target);
        if (object == null) {
            return null;
        }
        ManifestUrl source = object;
        target.setString("manifestUrl", source.manifestUrl());
        return target;
    }

    public static SCRATCHJsonArray fromList(List<ManifestUrl> objects) {
        List<ManifestUrl> list = objects;
        if (list == null) {
            return null;
        }

        // A fresh array from the configured factory is used, so each element gets its own new node
        // through the one-argument fromObject.
        SCRATCHMutableJsonArray targets = SCRATCHConfiguration.jsonFactory().newMutableJsonArray();
        for (ManifestUrl object : list) {
            targets.addNode(fromObject(object));
        }

        return targets;
    }

    public static class ListMapper extends SCRATCHHttpJsonBidirectionalMapperImpl<List<ManifestUrl>> {

        @Override
        public List<ManifestUrl> mapObject(SCRATCHJsonRootNode jsonRootNode) {
            return ManifestUrlMapper.toList(jsonRootNode.getArray());
        }

        @Override
        public String objectToString(List<ManifestUrl> object) {
            return ManifestUrlMapper.fromList(object).toString();
        }
    }
}
