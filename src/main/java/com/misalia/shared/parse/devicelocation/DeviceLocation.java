/*
 * Model pairing a device identifier with a ParseGeoPoint, on top of the ParseObject fields.
 */
package com.misalia.shared.parse.devicelocation;

import com.misalia.shared.parse.ParseGeoPoint;
import com.misalia.shared.parse.ParseObject;
import com.dralanor.scratch.model.SCRATCHModel;

@SCRATCHModel
public interface DeviceLocation extends ParseObject {

    String deviceId();

    ParseGeoPoint location();
}
