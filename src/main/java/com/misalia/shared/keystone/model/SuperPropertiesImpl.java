/*
 * Mutable SuperProperties implementation whose single map field is filled through setProperties or
 * the Builder. Equality and hashing delegate to the map, so two instances are equal when their
 * maps are equal or both are null.
 */
package com.misalia.shared.keystone.model;

import com.dralanor.scratch.model.mapping.SCRATCHDeserializer;
import com.dralanor.scratch.model.mapping.SCRATCHSerializedName;
import com.dralanor.scratch.model.mapping.SCRATCHSerializer;

import java.util.Map;

public class SuperPropertiesImpl implements SuperProperties {
    private Map<String, Object> properties;

    @SCRATCHSerializedName("super_properties")
    @SCRATCHSerializer(MapSerialization.class)
    @SCRATCHDeserializer(MapSerialization.class)
    @Override
    public Map<String, Object> properties() {
        return properties;
    }

    @SuppressWarnings("unchecked")
    public void setProperties(Map<String, ?> properties) {
        // The unchecked cast stores the caller's map object itself, so later changes to that map
        // show through properties().
        this.properties = (Map<String, Object>) properties;
    }

    @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            // Because of the getClass check, another SuperProperties implementation never equals
            // this one.
            if (o == null || getClass() != o.getClass()) return false;

            SuperProperties that = (SuperProperties) o;

        if (properties() != null ? !properties().equals(that.properties()) : that.properties() != null) return false;

            return true;
        }

    @Override
    public int hashCode() {
        int result = 0;
        // Map.hashCode is the sum of the entry hashes, so equal maps give equal hashes whatever
        // their order, which keeps this consistent with equals.
        result = 31 * result + (properties() != null ? properties().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "SuperProperties{" +
                        "properties=" + properties +
                        "}";
    }

    public static class Builder {
        /**
         * build returns this same instance, so a Builder reused after build keeps changing the
         * object that was already returned.
         */
        private SuperPropertiesImpl instance = new SuperPropertiesImpl();

        public Builder properties(Map<String, ?> properties) {
            instance.setProperties(properties);
            return this;
        }

        public SuperPropertiesImpl build() {
            return instance;
        }
    }
}
