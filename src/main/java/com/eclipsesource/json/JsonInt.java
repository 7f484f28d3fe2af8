/*
 * Wraps an int as a JSON number that is written in decimal via toString, e.g. -42 becomes "-42".
 * The asLong and asDouble conversions widen the value exactly. Hash code is the value itself, and
 * equality requires the exact same class, the superclass check, and an equal int.
 */
package com.eclipsesource.json;

import java.io.IOException;

public class JsonInt extends JsonValue {

    private final int value;

    JsonInt(int value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }

    @Override
    protected void write(JsonWriter writer) throws IOException {
        writer.a(toString());
    }

    /**
     * Always reports true for this type.
     */
    @Override
    public boolean a() {
        return true;
    }

    @Override
    public int asInt() {
        return value;
    }

    @Override
    public long asLong() {
        return value;
    }

    @Override
    public double asDouble() {
        return value;
    }

    @Override
    public int hashCode() {
        return value;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        // Comparing getClass rather than using instanceof keeps a subclass instance from being
        // equal to a JsonInt.
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        if (!super.equals(object)) {
            return false;
        }
        JsonInt other = (JsonInt) object;
        return value == other.value;
    }
}
