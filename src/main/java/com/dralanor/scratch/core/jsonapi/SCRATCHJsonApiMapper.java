/*
 * Maps a JSON API document into a SCRATCHJsonApiEntityList. mapObjects first stores every entry of
 * included under a type-and-id key. It then maps data, whether one object or an array, through the
 * subclass's mapEntity, and finally copies meta and the pagination links. Before mapping, each
 * data node is swapped for the included entry with the same key when one exists. The included map
 * is instance state kept across calls and may be passed to the constructor, so entries from an
 * earlier document remain available when later ones are mapped.
 */
package com.dralanor.scratch.core.jsonapi;

import com.dralanor.scratch.SCRATCHConfiguration;
import com.dralanor.scratch.core.json.SCRATCHJsonNode;
import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;
import com.dralanor.scratch.core.json.SCRATCHMutableJsonArray;
import com.dralanor.scratch.core.json.SCRATCHMutableJsonNode;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class SCRATCHJsonApiMapper<T> extends SCRATCHHttpJsonApiBidirectionalMapperImpl<T> {
    /**
     * This empty map is used only when the constructor receives null; a non-null map passed in is
     * stored as is and filled by mapObjects.
     */
    private Map<String, SCRATCHJsonNode> includedEntities = new HashMap<>();

    public SCRATCHJsonApiMapper(Map<String, SCRATCHJsonNode> includedEntities) {
        if (includedEntities != null) {
            this.includedEntities = includedEntities;
        }
    }

    @Override
    public SCRATCHJsonApiEntityList<T> mapObject(final SCRATCHJsonRootNode rootNode) {
        return mapObjects(rootNode.getObject());
    }

    public SCRATCHJsonApiEntityList<T> mapObjects(final SCRATCHJsonNode node) {
        SCRATCHJsonApiEntityList<T> list = new SCRATCHJsonApiEntityList<>();

        // Add included entitites to internal hashmap
        final List<SCRATCHJsonNode> includedEntities = node.getJsonNodes("included");
        // An entry whose key is already in the map replaces the earlier node.
        for (SCRATCHJsonNode includedEntity : includedEntities) {
            String id = createEntityKey(includedEntity.getString("type"), includedEntity.getString("id"));
            this.includedEntities.put(id, includedEntity);
        }

        // Single object. In this case, apply the mapping directly to the object
        final SCRATCHJsonNode dataSingleNode = node.getJsonNode("data");
        // A data value that getJsonNode reads as an object is mapped as one entity; otherwise data
        // is read as a list of nodes.
        if (dataSingleNode != null) {
            list.add(mapEntity(getIncludedNode(dataSingleNode)));
        } else {
            // List of objects
            final List<SCRATCHJsonNode> nodes = node.getJsonNodes("data");
            for (final SCRATCHJsonNode innerNode: nodes) {
                SCRATCHJsonNode includedNode = getIncludedNode(innerNode);
                list.add(mapEntity(includedNode));
            }
        }

        // Meta (pagination, etc.)
        list.setMeta(node.getJsonNode("meta"));

        // Links (pagination, etc.)
        final SCRATCHJsonNode linksNode = node.getJsonNode("links");
        if (linksNode != null) {
            list.setFirstLink(linksNode.getString("first"));
            // Uses prev when it is present as a non-null string, and otherwise falls back to a key
            // named previous.
            list.setPreviousLink(linksNode.getNullableString("prev") != null ? linksNode.getString("prev") : linksNode.getString("previous"));
            list.setNextLink(linksNode.getString("next"));
            list.setLastLink(linksNode.getString("last"));
        }

        return list;
    }

    private String createEntityKey(String type, String id) {
        // The double underscore joins the two parts, so type people and id 9 give people__9;
        // getIncludedNode builds keys the same way for its lookups.
        return type + "__" + id;
    }

    /**
     * Maps only the data object of a document, returning null when data is absent; it does not
     * read included, so substitution draws only on entries already in the map.
     */
    public T mapObject(final SCRATCHJsonNode tRootNode) {
        SCRATCHJsonNode dataNode = tRootNode.getJsonNode("data");
        return dataNode == null ? null : mapEntity(getIncludedNode(dataNode));
    }

    private SCRATCHJsonNode getIncludedNode(SCRATCHJsonNode node) {
        // Check if this entity has an entry in the included set.
        String id = createEntityKey(node.getString("type"), node.getString("id"));
        // When a match exists, the entity is mapped from the included version's fields instead of
        // the data node's own.
        SCRATCHJsonNode includedEntity = includedEntities.get(id);

        // If so, return the included entity instead. Otherwise, return the node itself
        return includedEntity == null ? node : includedEntity;
    }

    protected abstract T mapEntity(SCRATCHJsonNode node);

    protected Map<String, SCRATCHJsonNode> getIncludedEntities() {
        return includedEntities;
    }

    /**
     * Both helpers get fresh mutable JSON values from the factory configured in
     * SCRATCHConfiguration for use by subclasses.
     */
    protected SCRATCHMutableJsonNode newMutableJsonNode() {
        return SCRATCHConfiguration.jsonFactory().newMutableJsonNode();
    }

    protected SCRATCHMutableJsonArray newMutableJsonArray() {
        return SCRATCHConfiguration.jsonFactory().newMutableJsonArray();
    }
}
