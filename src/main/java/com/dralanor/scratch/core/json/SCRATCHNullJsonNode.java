package com.dralanor.scratch.core.json;

import java.util.Date;
import java.util.List;
import java.util.Set;

public class SCRATCHNullJsonNode implements SCRATCHJsonNode {

    /**
     * Returned by the mapper's subNode helper when a child object is missing, which lets chained
     * lookups run without null checks.
     */
    public static final SCRATCHJsonNode SHARED_INSTANCE = new SCRATCHNullJsonNode();

    private SCRATCHNullJsonNode() {
        // Nothing
    }

    @Override
    public String getString(String name) {
        // Returns null, not the empty string the Minimal node uses as its non-nullable string
        // default.
        return null;
    }

    @Override
    public String getNullableString(String name) {
        return null;
    }

    @Override
    public boolean hasProperty(String name) {
        return false;
    }

    @Override
    public Type getType(String name) {
        return null;
    }

    @Override
    public int getInt(String name) {
        return 0;
    }

    @Override
    public Integer getNullableInt(String name) {
        return null;
    }

    @Override
    public boolean getBoolean(String name) {
        return false;
    }

    @Override
    public Boolean getNullableBoolean(String name) {
        return null;
    }

    @Override
    public Date getDate(String name) {
        return null;
    }

    @Override
    public Date getDate(String name, String format) {
        return null;
    }

    @Override
    public SCRATCHJsonNode getJsonNode(String name) {
        return null;
    }

    @Override
    public List<SCRATCHJsonNode> getJsonNodes(String name) {
        // Returns null rather than an empty list, so callers that iterate must check first.
        return null;
    }

    @Override
    public SCRATCHJsonArray getJsonArray(String name) {
        return null;
    }

    @Override
    public long getLong(String name) {
        return 0;
    }

    @Override
    public Long getNullableLong(String name) {
        return null;
    }

    @Override
    public double getDouble(String name) {
        return 0;
    }

    @Override
    public Double getNullableDouble(String name) {
        return null;
    }

    @Override
    public Set<String> keySet() {
        // Returns null rather than an empty set; mapNodeToDictionary checks for this before
        // looping.
        return null;
    }
}
