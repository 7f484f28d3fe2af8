/*
 * Guesses a rough location from the default time zone's current UTC offset. It picks one of three
 * fixed coordinates, with Dublin as the default, and never reports updates.
 */
package com.misalia.shared.provider;

import com.misalia.shared.model.Location;
import com.misalia.shared.model.LocationImpl;
import com.dralanor.scratch.core.event.SCRATCHObservable;

import java.util.GregorianCalendar;
import java.util.TimeZone;

public class TimeZoneLocationProvider implements LocationProvider {

    public static final int MS_PER_HOURS = 1000 * 60 * 60;

    private Location SFLocation = createLocation(37.7749295, -122.4194155);
    private Location DublinLocation = createLocation(53.3498053, -6.2603097);
    private Location NYCLocation = createLocation(40.7127837, -74.0059413);

    @Override
    public Location currentLocation() {

        Location result = DublinLocation;
        int gmtOffset = getGMTOffset();

        // Traced offsets: -5 gives NYC; -8 and +10 give SF; 0, +5, -2 and -12 give Dublin. Offsets
        // of +9 and above count as SF.
        if (gmtOffset >= -6 && gmtOffset <= -3) {
            result = NYCLocation;
        } else if ((gmtOffset <= -7 && gmtOffset >= -11) || gmtOffset >= 9) {
            result = SFLocation;
        }

        return result;
    }

    public int getGMTOffset() {

        TimeZone timeZone = TimeZone.getDefault();
        // The offset is taken at the current instant, so daylight saving is included. Integer
        // division truncates toward zero, so +5:30 becomes 5 and -3:30 becomes -3.
        int gmtOffsetHours = timeZone.getOffset(GregorianCalendar.getInstance(timeZone).getTimeInMillis()) /
                MS_PER_HOURS;

        return gmtOffsetHours;
    }

    private static Location createLocation(double latitude, double longitude) {
        LocationImpl location = new LocationImpl();
        location.setLatitude(latitude);
        location.setLongitude(longitude);

        return location;
    }

    @Override
    public SCRATCHObservable<Location> onLocationUpdated() {
        return null;
    }
}
