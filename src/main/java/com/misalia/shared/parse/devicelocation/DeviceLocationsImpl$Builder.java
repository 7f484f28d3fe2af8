package com.misalia.shared.parse.devicelocation;

import java.util.List;

/**
 * Fluent wrapper over a single DeviceLocationsImpl.
 */
public class DeviceLocationsImpl$Builder {
    private DeviceLocationsImpl instance;

    public DeviceLocationsImpl$Builder() {
        instance = new DeviceLocationsImpl();
    }

    public DeviceLocationsImpl$Builder results(List<DeviceLocation> results) {
        instance.setResults(results);
        return this;
    }

    /**
     * Returns the same instance without copying, so later results() calls still affect it.
     */
    public DeviceLocationsImpl build() {
        return instance;
    }
}
