/*
 * Looks up an enum constant by exact, case-sensitive name and returns null when nothing matches.
 */
package com.dralanor.scratch.core;

public class EnumHelper {

    public static <E extends Enum<E>> E fromName(E[] values, String name) {
        for (final E v : values) {
            if (v.name().equals(name)) {
                return v;
            }
        }

        // A null name also reaches this line, because name().equals(null) is false for every
        // constant.
        return null;
    }

}
