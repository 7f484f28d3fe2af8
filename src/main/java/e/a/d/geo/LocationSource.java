/*
 * Supplies the latest location and a stream of location updates.
 */
package e.a.d.geo;

import com.misalia.shared.model.Location;
import com.dralanor.scratch.listeners.Observable;

public interface LocationSource {
    Location getCurrentLocation();
    Observable<Location> getLocations();
}
