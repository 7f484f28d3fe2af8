/*
 * Declares operations to add a device location, update one by object id, and find matches for a
 * where filter.
 */
package com.misalia.shared.parse.devicelocation;

import com.dralanor.scratch.core.operation.SCRATCHOperation;

public interface DeviceLocationService {

    SCRATCHOperation<DeviceLocation> add(final DeviceLocation deviceLocation);

    SCRATCHOperation<DeviceLocation> update(final DeviceLocation deviceLocation, final String objectId);

    SCRATCHOperation<DeviceLocations> find(final String where);
}
