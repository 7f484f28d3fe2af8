/*
 * Mutable geo point holding latitude, longitude and a type string, filled through setters by
 * ParseGeoPointSerializer2.fromJson. Equality and hashing cover all three fields and match only
 * objects of exactly this class.
 */
package app.model.parse;

public class ParseGeoPointData implements ParseGeoPoint2 {
    private String type;
    private double lat;
    private double lng;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || ParseGeoPointData.class != o.getClass()) return false;

        ParseGeoPoint2 that = (ParseGeoPoint2) o;

        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, which agrees
        // with the bit-based hash below.
        if (Double.compare(that.latitude(), latitude()) != 0) return false;
        if (Double.compare(that.longitude(), longitude()) != 0) return false;
        // True when both types are null or both are equal strings.
        return !(type() != null ? !type().equals(that.type()) : that.type() != null);

    }

    @Override
    public int hashCode() {
        int result;
        long temp;
        // Folds each 64-bit double into 32 bits by XOR of its two halves, as Double.hashCode does,
        // then combines the parts with the multiplier 31.
        temp = Double.doubleToLongBits(latitude());
        result = (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(longitude());
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        result = 31 * result + (type() != null ? type().hashCode() : 0);
        return result;
    }

    @Override
    public double latitude() {
        return lat;
    }

    @Override
    public double longitude() {
        return lng;
    }


    @Override
    public String toString() {
        return "ParseGeoPoint{" +
                "latitude=" + lat +
                ", longitude=" + lng +
                ", __type=" + type +
                '}';
    }

    @Override
    public String type() {
        return type;
    }

    public void setLatitude(double latitude) {
        lat = latitude;
    }

    public void setLongitude(double longitude) {
        lng = longitude;
    }

    public void setType(String type) {
        this.type = type;
    }
}
