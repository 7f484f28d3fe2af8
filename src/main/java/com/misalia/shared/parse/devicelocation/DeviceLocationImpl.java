/*
 * Implements DeviceLocation with plain fields and setters. equals, hashCode and toString all cover
 * the same five values. A nested Builder fills one instance step by step.
 */
package com.misalia.shared.parse.devicelocation;

import com.misalia.shared.parse.ParseGeoPoint;

/**
 * Mutable holder filled by DeviceLocationMapper or the nested Builder. Every field may be
 * null.
 */
public class DeviceLocationImpl implements DeviceLocation {

    /**
     * The three object fields are kept as raw strings; timestamps are not parsed or checked here.
     */
    private String objectId;
    private String createdAt;
    private String updatedAt;
    private ParseGeoPoint location;

    private String deviceId;

    @Override
    public String objectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    @Override
    public String createdAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    @Override
    public String updatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }


    @Override
    public String deviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    @Override
    public ParseGeoPoint location() {
        return location;
    }

    public void setLocation(ParseGeoPoint location) {
        this.location = location;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        // The getClass comparison means another DeviceLocation implementation, or a subclass,
        // never equals this one, even with identical values.
        if (o == null || getClass() != o.getClass()) return false;

        final DeviceLocation that = (DeviceLocation) o;

        // Each field is compared null-safely: two nulls match, a single null fails, and otherwise
        // String.equals decides.
        if (objectId() != null ? !objectId().equals(that.objectId()) : that.objectId() != null)
            return false;
        if (createdAt() != null ? !createdAt().equals(that.createdAt()) : that.createdAt() != null)
            return false;
        if (updatedAt() != null ? !updatedAt().equals(that.updatedAt()) : that.updatedAt() != null)
            return false;
        if (deviceId() != null ? !deviceId().equals(that.deviceId()) : that.deviceId() != null)
            return false;
        // The location check is folded into the return; whether two points match is up to
        // ParseGeoPoint's equals.
        return !(location() != null ? !location().equals(that.location()) : that.location() != null);

    }

    @Override
    public int hashCode() {
        // Uses a 31-multiplier hash over the same fields, in the same order as equals, with null
        // adding 0, so all-null fields give 0. Changing a field after the object is placed in a
        // hash-based collection changes this value.
        int result = objectId() != null ? objectId().hashCode() : 0;
        result = 31 * result + (createdAt() != null ? createdAt().hashCode() : 0);
        result = 31 * result + (updatedAt() != null ? updatedAt().hashCode() : 0);
        result = 31 * result + (deviceId() != null ? deviceId().hashCode() : 0);
        result = 31 * result + (location() != null ? location().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Reads the fields directly and prints null for unset values.
        return "DeviceLocation{" +
                "objectId=" + objectId +
                ", createdAt=" + createdAt +
                ", updatedAt=" + updatedAt +
                ", deviceId=" + deviceId +
                ", location=" + location +
                '}';
    }

    /**
     * Each Builder owns exactly one instance, created up front; its methods write straight into
     * it.
     */
    public static class Builder {
        private DeviceLocationImpl instance;

        public Builder() {
            instance = new DeviceLocationImpl();
        }

        public Builder objectId(String objectId) {
            instance.setObjectId(objectId);
            return this;
        }

        public Builder createdAt(String createdAt) {
            instance.setCreatedAt(createdAt);
            return this;
        }

        public Builder updatedAt(String updatedAt) {
            instance.setUpdatedAt(updatedAt);
            return this;
        }

        public Builder deviceId(String deviceId) {
            instance.setDeviceId(deviceId);
            return this;
        }

        public Builder location(ParseGeoPoint location) {
            instance.setLocation(location);
            return this;
        }

        /**
         * Returns that same instance each time, not a copy, so calling builder methods afterwards
         * also changes objects already built.
         */
        public DeviceLocationImpl build() {
            return instance;
        }
    }
}
