/*
 * Adds write operations to a JSON array: one add method per element kind, with boxed and primitive
 * overloads for numbers and booleans, plus a nested Factory that creates new instances.
 */
package com.dralanor.scratch.core.json;

public interface SCRATCHMutableJsonArray extends SCRATCHJsonArray {

    void addArray(SCRATCHJsonArray jsonArray);

    void addNode(SCRATCHJsonNode node);

    void addString(String value);

    void addDouble(Double value);

    void addDouble(double value);

    void addInt(Integer value);

    void addInt(int value);

    void addLong(Long value);

    void addLong(long value);

    void addBoolean(Boolean value);

    void addBoolean(boolean value);

    interface Factory {
        /**
         * Create a new array
         * @return the new array
         */
        SCRATCHMutableJsonArray newMutableJsonArray();
    }
}
