/*
 * Declares the writable side of a JSON object node: named setters for strings, numbers, booleans,
 * dates, arrays and nested nodes, layered on the read-only node contract, plus a factory interface
 * that hands out new mutable nodes.
 */
package com.dralanor.scratch.core.json;

import java.util.Date;

public interface SCRATCHMutableJsonNode extends SCRATCHJsonNode {
    void setString(String name, String value);
    void setInt(String name, int value);
    void setInt(String name, Integer value);
    void setBoolean(String name, boolean value);
    void setBoolean(String name, Boolean value);
    void setLong(String name, long value);
    void setLong(String name, Long value);
    void setDouble(String name, double value);
    void setDouble(String name, Double value);
    void setJsonArray(String name, SCRATCHJsonArray value);
    void setJsonNode(String name, SCRATCHJsonNode value);
    void setDate(String name, Date value);

    /**
     * Creation hook, so code can build a mutable node without naming a concrete class.
     */
    public interface Factory {
        SCRATCHMutableJsonNode newMutableJsonNode();
    }
}
