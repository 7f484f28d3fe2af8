// Stand-in for Google Play services, which is not served here and is not on the device. The API
// client never connects (it reports SERVICE_MISSING); location comes from Android's own
// LocationManager, which does the work the fused provider would.
package com.google.android.gms.location;

import android.location.Location;

import java.util.Collections;
import java.util.List;

public final class LocationResult {

    private final List<Location> locations;

    private LocationResult(List<Location> locations) {
        this.locations = locations;
    }

    public static LocationResult create(List<Location> locations) {
        return new LocationResult(Collections.unmodifiableList(locations));
    }

    public List<Location> getLocations() {
        return locations;
    }

    public Location getLastLocation() {
        return locations.isEmpty() ? null : locations.get(locations.size() - 1);
    }
}
