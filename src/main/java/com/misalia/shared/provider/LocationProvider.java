/*
 * Supplies the device's current location and an observable for location updates.
 */
package com.misalia.shared.provider;

import com.misalia.shared.model.Location;
import com.dralanor.scratch.core.event.SCRATCHObservable;

public interface LocationProvider {
    Location currentLocation();

    SCRATCHObservable<Location> onLocationUpdated();
}
