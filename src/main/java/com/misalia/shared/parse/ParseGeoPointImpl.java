/*
 * Mutable GeoPoint value filled through setters or its Builder, compared by exact latitude,
 * longitude and __type.
 */
package com.misalia.shared.parse;

import com.dralanor.scratch.model.mapping.SCRATCHSerializer;

public class ParseGeoPointImpl implements ParseGeoPoint {

    private double latitude;

    private double longitude;

    private String __type;

    @Override
    public double latitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    @Override
    public double longitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    @Override
    @SCRATCHSerializer(ParseGeoPoint.ParseGeoPointSerializer.class)
    public String __type() {
        return __type;
    }

    public void set__type(String __type) {
        this.__type = __type;
    }

    /**
     * Requires the same runtime class, so other ParseGeoPoint implementations never compare equal.
     * Double.compare treats NaN as equal to itself and 0.0 as different from -0.0.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ParseGeoPoint that = (ParseGeoPoint) o;

        if (Double.compare(that.latitude(), latitude()) != 0) return false;
        if (Double.compare(that.longitude(), longitude()) != 0) return false;
        // Null-safe: two null types are equal, while a single null type is not.
        return !(__type() != null ? !__type().equals(that.__type()) : that.__type() != null);

    }

    /**
     * Folds each double's 64-bit pattern into 32 bits by xoring its halves, then combines the
     * parts with factor 31. This matches equals, which compares doubles the same way.
     */
    @Override
    public int hashCode() {
        int result;
        long temp;
        temp = Double.doubleToLongBits(latitude());
        result = (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(longitude());
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        result = 31 * result + (__type() != null ? __type().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Reads the fields directly, while equals and hashCode go through the accessors.
        return "ParseGeoPoint{" +
                "latitude=" + latitude +
                ", longitude=" + longitude +
                ", __type=" + __type +
                '}';
    }

    /**
     * build() returns the same instance every time, so builder calls made after build() change the
     * object already returned.
     */
    public static class Builder {

        private ParseGeoPointImpl instance;

        public Builder() {
            this.instance = new ParseGeoPointImpl();
        }

        public Builder latitude(double latitude) {
            instance.setLatitude(latitude);
            return this;
        }

        public Builder longitude(double longitude) {
            instance.setLongitude(longitude);
            return this;
        }

        public Builder __type(String __type) {
            instance.set__type(__type);
            return this;
        }

        public ParseGeoPointImpl build() {
            return instance;
        }
    }
}
