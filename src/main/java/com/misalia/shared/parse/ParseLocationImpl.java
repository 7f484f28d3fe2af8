/*
 * Mutable value holder for a location query: setters fill the two fields, equals and hashCode
 * compare them by value, and Builder fills one instance step by step and hands it out.
 */
package com.misalia.shared.parse;

import com.dralanor.scratch.model.mapping.SCRATCHSerializer;

public class ParseLocationImpl implements ParseLocation {
    private ParseGeoPoint nearSphere;
    private Double maxDistanceInKilometers;


    /**
     * Carries the same serializer annotation as the interface method it implements.
     */
    @SCRATCHSerializer(NearSphereSerializer.class)
    public ParseGeoPoint nearSphere() {
        return nearSphere;
    }

    public void setNearSphere(ParseGeoPoint nearSphere) {
        this.nearSphere = nearSphere;
    }


    @SCRATCHSerializer(MaxDistanceSerializer.class)
    public Double maxDistanceInKilometers() {
        return maxDistanceInKilometers;
    }

    public void setMaxDistanceInKilometers(Double maxDistanceInKilometers) {
        this.maxDistanceInKilometers = maxDistanceInKilometers;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses getClass rather than instanceof, so a different ParseLocation implementation never
        // equals this one, even with the same field values.
        if (o == null || getClass() != o.getClass()) return false;

        ParseLocation that = (ParseLocation) o;

        // Two null points count as equal, while a null on one side only makes the objects unequal.
        if (nearSphere() != null ? !nearSphere().equals(that.nearSphere()) : that.nearSphere() != null) return false;
        return maxDistanceInKilometers() != null ? maxDistanceInKilometers().equals(that.maxDistanceInKilometers()) : that.maxDistanceInKilometers() == null;

    }

    @Override
    public int hashCode() {
        int result = 0;
        // Seeded with 0, so with both fields null the hash is 0; a null field adds 0 before the
        // next multiply by 31.
        result = 31 * result + (nearSphere() != null ? nearSphere().hashCode() : 0);
        result = 31 * result + (maxDistanceInKilometers() != null ? maxDistanceInKilometers().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "ParseLocation{" +
            "nearSphere=" + nearSphere +
            ", maxDistanceInKilometers=" + maxDistanceInKilometers +
            '}';
    }

    public static class Builder {
        /**
         * One instance per Builder: build returns that same object each time, so setter calls
         * after build still change what was returned.
         */
        private ParseLocationImpl instance = new ParseLocationImpl();

        public Builder nearSphere(ParseGeoPoint nearSphere) {
            instance.setNearSphere(nearSphere);
            return this;
        }

        public Builder maxDistanceInKilometers(Double maxDistanceInKilometers) {
            instance.setMaxDistanceInKilometers(maxDistanceInKilometers);
            return this;
        }

        public ParseLocationImpl build() {
            return instance;
        }
    }
}
