/*
 * Keeps properties in a concurrent map that starts with the given entries and can grow through put
 * after registration; contains and get read that map directly.
 */
package com.dralanor.itch.core.property;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A property resolver whose values can be set after it is registered.
 */
public class ItchDynamicPropertyResolver extends ItchAbstractPropertyResolver {
    private final Map<String, Object> properties = new ConcurrentHashMap<String, Object>();

    /**
     * The entries are copied, so later changes to the passed map are not seen.
     */
    public ItchDynamicPropertyResolver(Map<String, ?> initialProperties) {
        properties.putAll(initialProperties);
    }

    /**
     * An existing key is replaced; ConcurrentHashMap throws NullPointerException for a null key or
     * value.
     */
    public void put(String key, Object value) {
        properties.put(key, value);
    }

    @Override
    public boolean contains(String key) {
        return properties.containsKey(key);
    }

    @Override
    public Object get(String key) {
        return properties.get(key);
    }
}
