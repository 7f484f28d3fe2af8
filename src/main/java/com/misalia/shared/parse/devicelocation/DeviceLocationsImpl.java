/*
 * Implements DeviceLocations with one settable results list, value equality on that list, and a
 * Builder that fills one instance.
 */
package com.misalia.shared.parse.devicelocation;

import java.util.List;

public class DeviceLocationsImpl implements DeviceLocations {

    /**
     * Stored by reference, not copied; the mapper sets an unmodifiable list, but setResults
     * accepts any list.
     */
    private List<DeviceLocation> results;

    @Override
    public List<DeviceLocation> results() {
        return results;
    }

    public void setResults(List<DeviceLocation> results) {
        this.results = results;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        DeviceLocations that = (DeviceLocations) o;

        // Equality defers to List.equals, so two wrappers match when their lists hold equal
        // elements in the same order; a null list only matches another null.
        return !(results() != null ? !results().equals(that.results()) : that.results() != null);

    }

    @Override
    public int hashCode() {
        int result = results() != null ? results().hashCode() : 0;
        return result;
    }

    @Override
    public String toString() {
        return "DeviceLocations{" +
                "results=" + results +
                '}';
    }

    public static class Builder {
        private DeviceLocationsImpl instance;

        public Builder() {
            instance = new DeviceLocationsImpl();
        }

        public Builder results(List<DeviceLocation> results) {
            instance.setResults(results);
            return this;
        }

        /**
         * Returns the same instance every time it is called.
         */
        public DeviceLocationsImpl build() {
            return instance;
        }
    }
}
