package com.misalia.shared.parse.devicelocation;

import com.misalia.shared.parse.ParseGeoPoint;

/**
 * Fluent wrapper over a single DeviceLocationImpl that sets fields through its setters.
 */
public class DeviceLocationImpl$Builder {
    private DeviceLocationImpl instance;

    public DeviceLocationImpl$Builder() {
        instance = new DeviceLocationImpl();
    }

    public DeviceLocationImpl$Builder objectId(String objectId) {
        instance.setObjectId(objectId);
        return this;
    }

    public DeviceLocationImpl$Builder createdAt(String createdAt) {
        instance.setCreatedAt(createdAt);
        return this;
    }

    public DeviceLocationImpl$Builder updatedAt(String updatedAt) {
        instance.setUpdatedAt(updatedAt);
        return this;
    }

    public DeviceLocationImpl$Builder deviceId(String deviceId) {
        instance.setDeviceId(deviceId);
        return this;
    }

    public DeviceLocationImpl$Builder location(ParseGeoPoint location) {
        instance.setLocation(location);
        return this;
    }

    /**
     * Returns the same instance every time without copying. Builder calls made after build() still
     * change the object already returned.
     */
    public DeviceLocationImpl build() {
        return instance;
    }
}
