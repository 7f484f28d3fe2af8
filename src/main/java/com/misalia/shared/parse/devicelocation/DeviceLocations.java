/*
 * Wrapper holding the list of DeviceLocation results that find returns.
 */
package com.misalia.shared.parse.devicelocation;

import com.dralanor.scratch.model.SCRATCHModel;

import java.util.List;

@SCRATCHModel
public interface DeviceLocations {

    List<DeviceLocation> results();
}
