/*
 * Mutable holder behind SuperProperties. Its single map is compared with Map.equals and hashed
 * with Map.hashCode, both null-safe.
 */
package app.keystone.model;

import java.util.Map;

public class SuperPropertiesImpl implements SuperProperties {
    @Override
    public Map<String, ?> properties() {
        return properties;
    }

    /**
     * Stores the caller's map reference, so later changes to that map change equals and hashCode
     * results.
     */
    public void setProperties(Map<String, ?> properties) {
        this.properties = properties;
    }

    private Map<String, ?> properties;

    @Override public boolean equals(Object o) {
        if (this == o) return true;
        // Exact classes are compared, so only another SuperPropertiesImpl can be equal.
        if (o == null || SuperPropertiesImpl.class != o.getClass()) return false;

        SuperProperties that = (SuperProperties) o;

        if (properties() != null ? !properties().equals(that.properties()) : that.properties() != null)
            return false;

        return true;
    }

    @Override public int hashCode() {
        int result = 0;
        result = 31 * result + (properties() != null ? properties().hashCode() : 0);
        return result;
    }

    @Override public String toString() {
        return "SuperProperties{" +
                "properties=" + properties +
                "}";
    }

}
