/*
 * Base for turning parsed JSON nodes into typed objects. Each public entry point, whether raw
 * text, a root node, a named child or a list, funnels into mapObject(SCRATCHJsonNode), which
 * rejects null before calling the subclass's doMapObject. List mapping repeats that per element
 * and drops null results. Static helpers convert JSON arrays to Java lists or arrays and back,
 * always returning an empty result rather than null for a missing array.
 */
package com.dralanor.scratch.core.json.map;

import com.dralanor.scratch.SCRATCHConfiguration;
import com.dralanor.scratch.core.CollectionUtils;
import com.dralanor.scratch.core.http.SCRATCHHttpJsonResponseMapper;
import com.dralanor.scratch.core.json.SCRATCHJsonArray;
import com.dralanor.scratch.core.json.SCRATCHJsonNode;
import com.dralanor.scratch.core.json.SCRATCHJsonParser;
import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;
import com.dralanor.scratch.core.json.SCRATCHMutableJsonArray;
import com.dralanor.scratch.core.json.SCRATCHNullJsonNode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class SCRATCHJsonMapperImpl<T> implements SCRATCHJsonMapper<T> {
    /**
     * Shared for every null input to jsonArrayToIntArray; a zero-length array has no elements to
     * modify, so sharing it is harmless.
     */
    private static final int[] EMPTY_INT_ARRAY = new int[0];

    /**
     * Used only by the parse* methods; the map* methods work on nodes already parsed elsewhere.
     */
    protected SCRATCHJsonParser jsonParser;

    public SCRATCHJsonMapperImpl(SCRATCHJsonParser jsonParser) {
        this.jsonParser = jsonParser;
    }

    public List<T> parseObjectList(String jsonData) {
        SCRATCHJsonRootNode jsonRootNode = this.jsonParser.parse(jsonData);
        return mapObjectList(jsonRootNode);
    }

    public T parseObject(String jsonData) {
        SCRATCHJsonRootNode jsonRootNode = this.jsonParser.parse(jsonData);
        return mapObject(jsonRootNode);
    }

    /**
     * Adapts this mapper to the HTTP response mapper interface by delegating to the enclosing
     * instance's mapObject, so HTTP code reuses the same null handling.
     */
    public SCRATCHHttpJsonResponseMapper<T> asHttpRequestMapper() {
        return new SCRATCHHttpJsonResponseMapper<T>() {
            @Override
            public T mapObject(SCRATCHJsonRootNode jsonRootNode) {
                return SCRATCHJsonMapperImpl.this.mapObject(jsonRootNode);
            }
        };
    }

    public SCRATCHHttpJsonResponseMapper<List<T>> asHttpRequestMapperList() {
        return new SCRATCHHttpJsonResponseMapper<List<T>>() {
            @Override
            public List<T> mapObject(SCRATCHJsonRootNode jsonRootNode) {
                return SCRATCHJsonMapperImpl.this.mapObjectList(jsonRootNode);
            }
        };
    }

    @Override
    public List<T> mapObjectList(SCRATCHJsonRootNode jsonRootNode) {
        // A root node holding an object rather than a list is left to getList; the result then
        // goes through the empty/null check below.
        return mapObjectList(jsonRootNode.getList());
    }

    @Override
    public List<T> mapObjectList(SCRATCHJsonNode jsonNode, String name) {
        return mapObjectList(jsonNode.getJsonNodes(name));
    }

    @Override
    public List<T> mapObjectList(List<SCRATCHJsonNode> jsonNodes) {
        List<T> result;
        // Null and empty both give the immutable empty list, so callers must not add to the result
        // in that case.
        if (CollectionUtils.isEmpty(jsonNodes)) {
            result = Collections.emptyList();
        } else {
            result = new ArrayList<T>(jsonNodes.size());
            for (SCRATCHJsonNode jsonNode : jsonNodes) {
                T object = mapObject(jsonNode);
                // Elements the subclass maps to null are skipped, so the result can be shorter
                // than the input: three nodes where the second maps to null give a two-element
                // list.
                if (object != null) {
                    result.add(object);
                }
            }
        }
        return result;
    }

    @Override
    public T mapObject(SCRATCHJsonNode jsonNode, String name) {
        // A missing child gives null without calling doMapObject.
        SCRATCHJsonNode objectNode = jsonNode.getJsonNode(name);
        return objectNode == null ? null : mapObject(objectNode);
    }

    @Override
    public T mapObject(SCRATCHJsonRootNode jsonRootNode) {
        return mapObject(jsonRootNode.getObject());
    }

    @Override
    public T mapObject(SCRATCHJsonNode jsonNode) {
        // The single null gate for all mapping paths, which lets doMapObject assume a non-null
        // node.
        return jsonNode == null ? null : doMapObject(jsonNode);
    }

    /**
     * Subclasses build one object from a non-null node and may return null to have it left out of
     * list results.
     */
    protected abstract T doMapObject(SCRATCHJsonNode jsonNode);

    /**
     * Substitutes the shared null node for a missing child, so subclass code can chain reads such
     * as subNode(n, "a").getInt("b") and get defaults instead of a NullPointerException.
     */
    protected SCRATCHJsonNode subNode(SCRATCHJsonNode jsonNode, String name) {
        SCRATCHJsonNode subNode = jsonNode.getJsonNode(name);
        return subNode == null ? SCRATCHNullJsonNode.SHARED_INSTANCE : subNode;
    }

    /**
     * Null node gives null; a node with a null key set gives an empty map. Values come from
     * getString, so with the Minimal node a non-string value becomes "" rather than its text.
     */
    public static Map<String, String> mapNodeToDictionary(SCRATCHJsonNode node) {
        Map<String, String> result = null;
        if (node != null) {
            result = new HashMap<String, String>();
            Set<String> keys = node.keySet();
            if (keys != null) {
                for (String key : keys) {
                    result.put(key, node.getString(key));
                }
            }
        }
        return result;
    }

    protected List<String> getStringList(SCRATCHJsonNode nodeWithArray, String key) {
        // Unlike the static helpers, this always returns a new mutable list, empty when the key
        // has no array.
        List<String> stringList = new ArrayList<String>();
        SCRATCHJsonArray jsonArray = nodeWithArray.getJsonArray(key);
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.size(); i++) {
                stringList.add(jsonArray.getString(i));
            }
        }
        return stringList;
    }

    public static List<SCRATCHJsonNode> jsonArrayToJsonNodeList(SCRATCHJsonArray jsonArray) {
        List<SCRATCHJsonNode> result;
        if (jsonArray == null) {
            result = Collections.emptyList();
        } else {
            result = new ArrayList<SCRATCHJsonNode>(jsonArray.size());
            for (int i = 0; i < jsonArray.size(); i++) {
                // Elements keep getNode's behaviour, so a null array entry appears as a null list
                // element.
                result.add(jsonArray.getNode(i));
            }
        }
        return result;
    }

    public static List<String> jsonArrayToStringList(SCRATCHJsonArray jsonArray) {
        List<String> result;
        if (jsonArray == null) {
            result = Collections.emptyList();
        } else {
            result = new ArrayList<String>(jsonArray.size());
            for (int i = 0; i < jsonArray.size(); i++) {
                result.add(jsonArray.getString(i));
            }
        }
        return result;
    }

    public static List<Integer> jsonArrayToIntegerList(SCRATCHJsonArray jsonArray) {
        List<Integer> result;
        if (jsonArray == null) {
            result = Collections.emptyList();
        } else {
            result = new ArrayList<Integer>(jsonArray.size());
            for (int i = 0; i < jsonArray.size(); i++) {
                // Missing or non-numeric entries become 0 through getInt; the nullable variant
                // below keeps them as null, so [1, null] gives [1, 0] here and [1, null] there.
                result.add(jsonArray.getInt(i));
            }
        }
        return result;
    }

    public static List<Integer> jsonArrayToNullableIntegerList(SCRATCHJsonArray jsonArray) {
        List<Integer> result;
        if (jsonArray == null) {
            result = Collections.emptyList();
        } else {
            result = new ArrayList<Integer>(jsonArray.size());
            for (int i = 0; i < jsonArray.size(); i++) {
                result.add(jsonArray.getNullableInt(i));
            }
        }
        return result;
    }

    /**
     * Size is read once and the array filled by index; a null input returns the shared empty
     * array.
     */
    public static int[] jsonArrayToIntArray(SCRATCHJsonArray jsonArray) {
        int[] result;
        if (jsonArray == null) {
            result = EMPTY_INT_ARRAY;
        } else {
            int size = jsonArray.size();
            result = new int[size];
            for (int i = 0; i < size; i++) {
                result[i] = jsonArray.getInt(i);
            }
        }
        return result;
    }

    public static SCRATCHJsonArray stringListToJsonArray(List<String> strings) {
        // Always returns a new array from the configured factory; a null list gives an empty array
        // rather than null.
        SCRATCHMutableJsonArray jsonArray = SCRATCHConfiguration.jsonFactory().newMutableJsonArray();
        if (strings != null) {
            for (String value : strings) {
                jsonArray.addString(value);
            }
        }
        return jsonArray;
    }

    public static SCRATCHJsonArray integerListToJsonArray(List<Integer> integers) {
        SCRATCHMutableJsonArray jsonArray = SCRATCHConfiguration.jsonFactory().newMutableJsonArray();
        if (integers != null) {
            for (Integer value : integers) {
                jsonArray.addInt(value);
            }
        }
        return jsonArray;
    }
}
