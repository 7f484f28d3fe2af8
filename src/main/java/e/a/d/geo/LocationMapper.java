/*
 * Converts the location source's current fix into a Parse geo point and exposes the default time
 * zone's UTC offset in whole hours.
 */
package e.a.d.geo;

import com.misalia.shared.model.Location;

import app.model.parse.ParseGeoPoint2;
import app.model.parse.ParseGeoPointData;

public class LocationMapper {

    private TimeZoneHelper timeZoneHelper;
    private LocationSource locationSource;

    public LocationMapper(LocationSource locationSource, TimeZoneHelper timeZoneHelper) {
        this.locationSource = locationSource;
        this.timeZoneHelper = timeZoneHelper;
    }

    /**
     * A null location yields null rather than a point; only longitude and latitude are copied.
     */
    public ParseGeoPoint2 toGeoPoint(Location locationFound) {
        if (locationFound != null) {
            ParseGeoPointData geoPoint = new ParseGeoPointData();
            geoPoint.setLongitude(locationFound.longitude());
            geoPoint.setLatitude(locationFound.latitude());
            return geoPoint;
        }
        return null;
    }

    /**
     * Autoboxes the helper's int result.
     */
    public Integer getOffsetHours() {
        return this.timeZoneHelper.getUtcOffsetHours();
    }

    public ParseGeoPoint2 getCurrentGeoPoint() {
        return toGeoPoint(this.locationSource.getCurrentLocation());
    }
}
