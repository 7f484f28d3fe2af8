package com.dralanor.itch.core.property;

import java.util.Map;

/**
 * Replaces the {name} placeholders of a text with property values.
 */
public interface ItchPropertyResolver {
    String resolve(String input);

    /**
     * additionalProperties win over the resolver's own properties.
     */
    String resolve(String input, Map<String, Object> additionalProperties);

    boolean contains(String key);

    Object get(String key);
}
