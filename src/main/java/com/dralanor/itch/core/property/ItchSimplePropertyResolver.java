/*
 * Answers property lookups from a single map, filled either directly or through the builder, which
 * refuses to add any key twice.
 */
package com.dralanor.itch.core.property;

import com.google.j2objc.annotations.ObjectiveCName;

import java.util.HashMap;
import java.util.Map;

public class ItchSimplePropertyResolver extends ItchAbstractPropertyResolver {
    private Map<String, Object> properties;

    public ItchSimplePropertyResolver(Map<String, Object> properties) {
        this.properties = properties;
    }

    @Override
    public boolean contains(String key) {
        // Uses containsKey so a key stored with a null value still counts as present, which is
        // what the collection resolver checks when choosing a source.
        return properties.containsKey(key);
    }

    @Override
    public Object get(String key) {
        return properties.get(key);
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private Map<String, Object> properties = new HashMap<String, Object>();

        @ObjectiveCName("addForKey:value:")
        public Builder add(String key, Object value) {
            // A repeated key throws IllegalArgumentException even if its earlier value was null.
            if (properties.containsKey(key)) {
                throw new IllegalArgumentException("Key already present.");
            }
            properties.put(key, value);
            return this;
        }

        public ItchSimplePropertyResolver build() {
            return new ItchSimplePropertyResolver(properties);
        }

    }
}
