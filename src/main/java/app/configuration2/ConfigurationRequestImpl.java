/*
 * Mutable holder behind ConfigurationRequest that the serializer fills field by field through its
 * setters. equals and hashCode cover the same three values, so two requests holding equal values
 * match as map or set keys.
 */
package app.configuration2;

import app.model.parse.ParseGeoPoint2;

public class ConfigurationRequestImpl implements ConfigurationRequest {
    private Integer gmtOffset;
    private String appVersion;
    private ParseGeoPoint2 location;

    @Override
    public Integer getGmtOffset() {
        return gmtOffset;
    }

    @Override
    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setGmtOffset(Integer gmtOffset) {
        this.gmtOffset = gmtOffset;
    }

    public void setLocation(ParseGeoPoint2 location) {
        this.location = location;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        // Demands the exact class, so another ConfigurationRequest implementation, or a subclass,
        // with identical values is never equal to this one.
        if (other == null || ConfigurationRequestImpl.class != other.getClass()) return false;

        ConfigurationRequest that = (ConfigurationRequest) other;

        // Null-safe comparison: two nulls count as equal, and a null never equals a non-null
        // value.
        if (location() != null ? !location().equals(that.location()) : that.location() != null) return false;
        if (getGmtOffset() != null ? !getGmtOffset().equals(that.getGmtOffset()) : that.getGmtOffset() != null)
            return false;
        if (getAppVersion() != null ? !getAppVersion().equals(that.getAppVersion()) : that.getAppVersion() != null)
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Folds the three values in the same order as equals; with location and appVersion null
        // and gmtOffset 1, the steps give 0, then 1, then 31.
        int result = 0;
        result = 31 * result + (location() != null ? location().hashCode() : 0);
        result = 31 * result + (getGmtOffset() != null ? getGmtOffset().hashCode() : 0);
        result = 31 * result + (getAppVersion() != null ? getAppVersion().hashCode() : 0);
        return result;
    }

    @Override
    public ParseGeoPoint2 location() {
        return location;
    }


    @Override
    public String toString() {
        return "ConfigurationRequest{" +
                "location=" + location +
                ", gmtOffset=" + gmtOffset +
                ", appVersion=" + appVersion +
                '}';
    }
}
