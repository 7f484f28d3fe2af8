package e.a.d.geo;

import com.misalia.shared.model.Location;
import com.dralanor.scratch.listeners.h_2;

/**
 * Location source that LocationMapper reads only through getCurrentLocation.
 */
public interface LocationSource {
    Location getCurrentLocation();
    h_2<Location> getLocations();
}
