package com.misalia.shared.parse.devicelocation;

import com.dralanor.scratch.core.http.SCRATCHHttpJsonBidirectionalMapperImpl;
import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;

import java.util.List;

/**
 * Handles a bare JSON array of device locations at the root.
 */
public class DeviceLocationMapper$ListMapper extends SCRATCHHttpJsonBidirectionalMapperImpl<List<DeviceLocation>> {

    @Override
    public List<DeviceLocation> mapObject(SCRATCHJsonRootNode rootNode) {
        return DeviceLocationMapper.toList(rootNode.getArray());
    }

    @Override
    public String objectToString(List<DeviceLocation> list) {
        // A null list makes fromList return null, so the list must be non-null here.
        return DeviceLocationMapper.fromList(list).toString();
    }
}
