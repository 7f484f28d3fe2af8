package com.misalia.shared.parse.devicelocation;

import com.dralanor.scratch.core.http.SCRATCHHttpJsonBidirectionalMapperImpl;
import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;

import java.util.List;

/**
 * Handles a bare JSON array of DeviceLocations envelopes at the root.
 */
public class DeviceLocationsMapper$ListMapper extends SCRATCHHttpJsonBidirectionalMapperImpl<List<DeviceLocations>> {

    @Override
    public List<DeviceLocations> mapObject(SCRATCHJsonRootNode rootNode) {
        return DeviceLocationsMapper.toList(rootNode.getArray());
    }

    @Override
    public String objectToString(List<DeviceLocations> list) {
        // fromList returns null for a null list, so the list must be non-null here.
        return DeviceLocationsMapper.fromList(list).toString();
    }
}
