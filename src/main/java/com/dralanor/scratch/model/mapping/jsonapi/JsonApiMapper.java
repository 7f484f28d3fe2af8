/*
 * Converts between JSON API documents and model objects of one resource type, in both directions.
 * Reading goes through toJsonApiResponse, which builds each "data" entry in two steps: prepData
 * reads its key, links and relationships, then mapAttributes has a mapper build the attributes
 * object and write the key and relations into it. Entries under "included" follow the same two
 * steps, using the mapper the registry returns for their own type. Writing goes through
 * objectToString, which places the output of serializeData under a top-level "data" key.
 * Subclasses supply the per-type attribute, key and relation handling through the abstract
 * methods.
 */
package com.dralanor.scratch.model.mapping.jsonapi;

import com.dralanor.scratch.SCRATCHConfiguration;
import com.dralanor.scratch.core.SCRATCHCollectionUtils;
import com.dralanor.scratch.core.http.SCRATCHHttpJsonBidirectionalMapperImpl;
import com.dralanor.scratch.core.http.SCRATCHHttpJsonResponseMapperImpl;
import com.dralanor.scratch.core.json.SCRATCHJsonNode;
import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;
import com.dralanor.scratch.core.json.SCRATCHMutableJsonArray;
import com.dralanor.scratch.core.json.SCRATCHMutableJsonNode;
import com.dralanor.scratch.model.mapping.jsonapi.impl.JsonApiDataImpl;
import com.dralanor.scratch.model.mapping.jsonapi.impl.JsonApiKeyImpl;
import com.dralanor.scratch.model.mapping.jsonapi.impl.JsonApiLazyRefFactoryFromIncluded;
import com.dralanor.scratch.model.mapping.jsonapi.impl.JsonApiRelationshipImpl;
import com.dralanor.scratch.model.mapping.jsonapi.impl.JsonApiResponseImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * JSON API mapper.
 *
 * T is the resource type.
 */
public abstract class JsonApiMapper<T> extends SCRATCHHttpJsonBidirectionalMapperImpl<T> {
    /**
     * Read only while extracting "included" entries; while it is null, those entries keep their
     * key, links and relationships but never get attributes.
     */
    protected JsonApiMapperRegistry mapperRegistry;
    /**
     * Lets callers map a body to the whole JsonApiResponse, with links and included entries,
     * instead of only the attributes that mapObject returns; it delegates back to this mapper.
     */
    protected ResponseMapper<T> responseMapper = new ResponseMapper<>(this);
    protected JsonApiLazyRefFactory lazyRefFactory = new JsonApiLazyRefFactoryFromIncluded();

    public static class ResponseMapper<T> extends SCRATCHHttpJsonResponseMapperImpl<JsonApiResponse<T>> {
        private final JsonApiMapper<T> mapper;

        public ResponseMapper(JsonApiMapper<T> mapper) {
            this.mapper = mapper;
        }

        @Override
        public JsonApiResponse<T> mapObject(SCRATCHJsonRootNode rootNode) {
            return mapper.toJsonApiResponse(rootNode);
        }
    }

    public void setMapperRegistry(JsonApiMapperRegistry mapperRegistry) {
        this.mapperRegistry = mapperRegistry;
    }

    public ResponseMapper<T> getResponseMapper() {
        return responseMapper;
    }

    /**
     * Yields the attributes of the response's single datum, or null when rootNode is null or
     * getDatum returns null.
     */
    @Override
    public T mapObject(SCRATCHJsonRootNode rootNode) {
        JsonApiResponse<T> jsonApiResponse = toJsonApiResponse(rootNode);
        if (jsonApiResponse != null){
            JsonApiData<T> datum = jsonApiResponse.getDatum();
            if (datum != null) {
                return datum.getAttributes();
            }
        }
        return null;
    }

    /**
     * Returns null rather than an empty list when rootNode is null or getData returns null;
     * otherwise each entry adds its attributes object in document order, null attributes included.
     */
    public List<T> mapList(SCRATCHJsonRootNode rootNode) {
        List<T> attributes = null;
        JsonApiResponse<T> jsonApiResponse = toJsonApiResponse(rootNode);
        if (jsonApiResponse != null) {
            List<JsonApiData<T>> datas = jsonApiResponse.getData();
            if (datas != null) {
                attributes = new ArrayList<>();
                for (JsonApiData<T> data : datas) {
                    attributes.add(data.getAttributes());
                }
            }
        }
        return attributes;
    }

    public JsonApiResponse<T> toJsonApiResponse(SCRATCHJsonRootNode rootNode) {
        // A null root node gives a null response; otherwise mapping works on the top-level JSON
        // object.
        return rootNode == null ? null : toJsonApiResponse(rootNode.getObject());
    }

    /**
     * A "data" array maps to many entries; a "data" object is wrapped as a single-element list,
     * and a null or absent "data" gives no entries.
     */
    public JsonApiResponse<T> toJsonApiResponse(SCRATCHJsonNode root) {
        List<SCRATCHJsonNode> datas;
        if (root.getType("data") == SCRATCHJsonNode.Type.ARRAY) {
            datas = root.getJsonNodes("data");
        } else if (root.getType("data") == SCRATCHJsonNode.Type.OBJECT) {
            datas = Collections.singletonList(root.getJsonNode("data"));
        } else {
            datas = Collections.emptyList();
        }

        // The response is created first because it is passed to every entry's insertRelations, and
        // at that point setIncluded has not yet run.
        JsonApiResponseImpl<T> jsonApiResponse = new JsonApiResponseImpl<>();
        List<JsonApiData<T>> dataList = new ArrayList<>();
        for (SCRATCHJsonNode srcData : datas) {
            dataList.add(toJsonApiData(srcData, jsonApiResponse));
        }

        // The stored data list is read-only, so callers cannot add or remove entries.
        jsonApiResponse.setData(Collections.unmodifiableList(dataList));
        jsonApiResponse.setLinks(extractLinks(root));
        jsonApiResponse.setIncluded(extractIncluded(root, jsonApiResponse));
        return jsonApiResponse;
    }

    /**
     * Copies every member of "links" as a string into an insertion-ordered, read-only map; when
     * there is no "links" node, the result is an empty map.
     */
    protected Map<String, String> extractLinks(SCRATCHJsonNode root) {
        Map<String, String> links;
        SCRATCHJsonNode linksNode = root.getJsonNode("links");
        if (linksNode == null) {
            links = Collections.emptyMap();
        } else {
            Map<String, String> tmpLinks = new LinkedHashMap<>();
            for (String key : linksNode.keySet()) {
                tmpLinks.put(key, linksNode.getNullableString(key));
            }
            links = Collections.unmodifiableMap(tmpLinks);
        }
        return links;
    }

    /**
     * Each included entry is mapped by the mapper registered for its own "type" value, so the raw
     * JsonApiMapper type is used because the entry types vary.
     */
    protected List<JsonApiData<?>> extractIncluded(SCRATCHJsonNode root, JsonApiResponse jsonApiResponse) {
        List<JsonApiData<?>> included = new ArrayList<>();
        for (SCRATCHJsonNode srcData : root.getJsonNodes("included")) {
            // Bootstrap data
            JsonApiDataImpl data = prepData(srcData);
            JsonApiMapper mapper = null;
            if (mapperRegistry != null) {
                mapper = mapperRegistry.mapperForType(data.getKey().getType());
            }

            // Map attributes
            if (mapper != null) {
                // The looked-up mapper is both receiver and target, so that mapper's
                // deserializeAttributes, insertKey and insertRelations handle the entry, not this
                // mapper's.
                mapper.mapAttributes(srcData, jsonApiResponse, data, mapper);
            }
            included.add(data);
        }
        return included;
    }

    /**
     * The key comes from the node's own "type" and "id"; nothing checks that the type equals
     * getType().
     */
    public JsonApiData<T> toJsonApiData(SCRATCHJsonNode node, JsonApiResponse jsonApiResponse) {
        // Bootstrap data
        JsonApiDataImpl<T> data = prepData(node);
        // Map attributes
        mapAttributes(node, jsonApiResponse, data, this);
        return data;
    }

    /**
     * Sets key, links and relationships and leaves attributes unset; the type parameter D lets
     * included entries of other types reuse this helper.
     */
    private <D> JsonApiDataImpl<D> prepData(SCRATCHJsonNode node) {
        JsonApiDataImpl<D> data = new JsonApiDataImpl<>();

        JsonApiKey<D> key = deserializeKey(node);
        Map<String, JsonApiRelationship> relationships = deserializeRelationships(node);

        data.setKey(key);
        data.setLinks(extractLinks(node));
        data.setRelationships(relationships);
        return data;
    }

    /**
     * Has to run after prepData, because insertKey and insertRelations read the key and
     * relationships already stored on data. When the node has no "attributes", getJsonNode yields
     * null and that null goes to deserializeAttributes.
     */
    private <D> void mapAttributes(SCRATCHJsonNode node, JsonApiResponse jsonApiResponse, JsonApiDataImpl<D> data, JsonApiMapper<D> mapper) {
        SCRATCHJsonNode attributes = node.getJsonNode("attributes");
        D attributeObj = mapper.deserializeAttributes(attributes);
        mapper.insertKey(data.getKey(), attributeObj);
        mapper.insertRelations(jsonApiResponse, data.getRelationships(), attributeObj);
        data.setAttributes(attributeObj);
    }

    /**
     * A null node gives a null key; otherwise the key is built from the node's "type" and "id"
     * strings.
     */
    protected <K> JsonApiKey<K> deserializeKey(SCRATCHJsonNode keyNode) {
        return keyNode == null ? null : new JsonApiKeyImpl<K>(keyNode.getString("type"), keyNode.getString("id"));
    }

    protected abstract T deserializeAttributes(SCRATCHJsonNode objectNode);

    public abstract JsonApiKey<T> extractKey(T obj);

    protected abstract void insertKey(JsonApiKey<T> key, T obj);

    /**
     * Relationship names keep their document order in a read-only map; when there is no
     * "relationships" node, the map is empty.
     */
    protected Map<String, JsonApiRelationship> deserializeRelationships(SCRATCHJsonNode node) {
        SCRATCHJsonNode relationshipsNode = node.getJsonNode("relationships");
        Map<String, JsonApiRelationship> relationships;
        if (relationshipsNode == null) {
            relationships = Collections.emptyMap();
        } else {
            Map<String, JsonApiRelationship> tmpRels = new LinkedHashMap<>();
            for (String key : relationshipsNode.keySet()) {
                tmpRels.put(key, deserializeRelationship(relationshipsNode.getJsonNode(key)));
            }
            relationships = Collections.unmodifiableMap(tmpRels);
        }
        return relationships;
    }

    /**
     * An object-valued "data" gives a to-one relationship: datum is set and data stays null. Any
     * other value is read as an array, so datum stays null and data is a read-only key list.
     * Example: {"data":[{"type":"b","id":"2"}]} gives data = [b/2].
     */
    protected JsonApiRelationship deserializeRelationship(SCRATCHJsonNode node) {
        JsonApiKey datum = null;
        List<JsonApiKey> datas = null;
        if (node.getType("data") == SCRATCHJsonNode.Type.OBJECT) {
            datum = deserializeKey(node.getJsonNode("data"));
        } else {
            List<JsonApiKey> tmpDatas = new ArrayList<>();
            List<SCRATCHJsonNode> relDataNodes = node.getJsonNodes("data");
            for (SCRATCHJsonNode srcRelData : relDataNodes) {
                tmpDatas.add(deserializeKey(srcRelData));
            }
            datas = Collections.unmodifiableList(tmpDatas);
        }
        JsonApiRelationshipImpl impl = new JsonApiRelationshipImpl();
        impl.setLinks(extractLinks(node));
        impl.setDatum(datum);
        impl.setData(datas);
        return impl;
    }

    protected abstract Map<String, JsonApiRelationship> extractRelationships(T obj);

    protected abstract void insertRelations(JsonApiResponse jsonApiResponse, Map<String, JsonApiRelationship> relationships, T obj);

    protected abstract void serializeAttributes(T object, SCRATCHMutableJsonNode attrsNode);

    /**
     * The output contains only a top-level "data" object; no links or included entries are
     * written.
     */
    @Override
    protected String objectToString(T object) {
        SCRATCHMutableJsonNode rootNode = SCRATCHConfiguration.jsonFactory().newMutableJsonNode();
        SCRATCHMutableJsonNode data = SCRATCHConfiguration.jsonFactory().newMutableJsonNode();
        serializeData(data, object);
        rootNode.setJsonNode("data", data);
        return rootNode.toString();
    }

    /**
     * Writes "type" and "id" first, then always adds "attributes" and "relationships" objects,
     * even when they are empty. extractKey must not return null, because serializeKey reads its
     * type and id.
     */
    protected void serializeData(SCRATCHMutableJsonNode dataNode, T object) {
        JsonApiKey<T> key = extractKey(object);
        serializeKey(dataNode, key);

        SCRATCHMutableJsonNode attrsNode = SCRATCHConfiguration.jsonFactory().newMutableJsonNode();
        serializeAttributes(object, attrsNode);
        dataNode.setJsonNode("attributes", attrsNode);

        SCRATCHMutableJsonNode relsNode = SCRATCHConfiguration.jsonFactory().newMutableJsonNode();
        // Must not be null, because serializeRelationships iterates its entries.
        Map<String, JsonApiRelationship> relationships = extractRelationships(object);
        serializeRelationships(relsNode, relationships);
        dataNode.setJsonNode("relationships", relsNode);
    }

    protected void serializeKey(SCRATCHMutableJsonNode dataNode, JsonApiKey key) {
        dataNode.setString("type", key.getType());
        dataNode.setString("id", key.getId());
    }

    /**
     * Entries whose value is null are skipped, so their names do not appear in the output.
     */
    protected void serializeRelationships(SCRATCHMutableJsonNode relsNode, Map<String, JsonApiRelationship> relationships) {
        for (Map.Entry<String, JsonApiRelationship> rel : relationships.entrySet()) {
            if (rel.getValue() != null) {
                SCRATCHMutableJsonNode relNode = SCRATCHConfiguration.jsonFactory().newMutableJsonNode();
                serializeRelationship(relNode, rel.getValue());
                relsNode.setJsonNode(rel.getKey(), relNode);
            }
        }
    }

    /**
     * A set datum takes precedence over the list. When the datum is null and the list is null or
     * empty, the relationship is written as an empty object without "data". Links are never
     * written. Example: datum null and data [] gives {}.
     */
    protected void serializeRelationship(SCRATCHMutableJsonNode relNode, JsonApiRelationship rel) {
        if (rel.getDatum() != null) {
            SCRATCHMutableJsonNode dataNode = SCRATCHConfiguration.jsonFactory().newMutableJsonNode();
            serializeKey(dataNode, rel.getDatum());
            relNode.setJsonNode("data", dataNode);
        } else if (!SCRATCHCollectionUtils.isNullOrEmpty(rel.getData())) {
            SCRATCHMutableJsonArray dataArray = SCRATCHConfiguration.jsonFactory().newMutableJsonArray();
            for (JsonApiKey dataKey : rel.getData()) {
                SCRATCHMutableJsonNode dataKeyNode = SCRATCHConfiguration.jsonFactory().newMutableJsonNode();
                serializeKey(dataKeyNode, dataKey);
                dataArray.addNode(dataKeyNode);
            }
            relNode.setJsonArray("data", dataArray);
        }
    }

    /**
     * Builds a to-one relationship with only the datum set; a null key gives a relationship that
     * serializeRelationship writes as an empty object.
     */
    protected JsonApiRelationship toRelationship(JsonApiKey key) {
        JsonApiRelationshipImpl relationship = new JsonApiRelationshipImpl();
        relationship.setDatum(key);
        return relationship;
    }

    protected JsonApiRelationship toRelationship(List<JsonApiKey> keys) {
        JsonApiRelationshipImpl relationship = new JsonApiRelationshipImpl();
        relationship.setData(keys);
        return relationship;
    }

    /**
     * A null lazy reference gives a relationship with a null datum.
     */
    protected JsonApiRelationship toRelationship(JsonApiLazyRef lazyObject) {
        JsonApiKey key = lazyObject != null ? lazyObject.key() : null;
        return toRelationship(key);
    }

    /**
     * A null lazy list gives a relationship with null data, which serializes as an empty object.
     */
    protected JsonApiRelationship toRelationship(JsonApiLazyRefList lazyObjects) {
        List<JsonApiKey> keys = lazyObjects != null ? lazyObjects.keys() : null;
        return toRelationship(keys);
    }

    /**
     * Pairs this mapper's resource type with the given id.
     */
    public JsonApiKey<T> keyFor(String resourceId) {
        return new JsonApiKeyImpl<T>(getType(), resourceId);
    }

    public abstract String getType();

    public abstract Class<T> getModelClass();
}
