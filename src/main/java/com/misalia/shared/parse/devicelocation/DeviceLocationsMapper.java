/*
 * Converts between JSON and DeviceLocations by reading or writing one results array and handing
 * each element to DeviceLocationMapper. Null input gives null at every level. ListMapper handles a
 * top-level array of such wrappers.
 */
package com.misalia.shared.parse.devicelocation;

import com.dralanor.scratch.SCRATCHConfiguration;
import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.http.SCRATCHHttpJsonBidirectionalMapperImpl;
import com.dralanor.scratch.core.json.SCRATCHJsonArray;
import com.dralanor.scratch.core.json.SCRATCHJsonNode;
import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;
import com.dralanor.scratch.core.json.SCRATCHMutableJsonArray;
import com.dralanor.scratch.core.json.SCRATCHMutableJsonNode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * <p>A mapper for a <code>DeviceLocations</code>.</p>
 */
public class DeviceLocationsMapper extends SCRATCHHttpJsonBidirectionalMapperImpl<DeviceLocations> {

    @Override
    public DeviceLocations mapObject(SCRATCHJsonRootNode rootNode) {
        // Reads the root as an object; the results array sits inside it rather than at the top
        // level.
        return toObject(rootNode.getObject());
    }

    @Override
    public String objectToString(DeviceLocations object) {
        // Requires a non-null object, since fromObject returns null for null input and toString
        // would then throw NullPointerException.
        return fromObject(object).toString();
    }

    /**
     * Whatever getJsonArray returns for results goes to DeviceLocationMapper.toList; if that is
     * null, results stays null rather than becoming an empty list.
     */
    public static DeviceLocations toObject(SCRATCHJsonNode deviceLocationsNode) {
        final DeviceLocations deviceLocations;
        if (deviceLocationsNode == null) {
            deviceLocations = null;
        } else {
            final DeviceLocationsImpl impl = new DeviceLocationsImpl();
            impl.setResults(DeviceLocationMapper.toList(deviceLocationsNode.getJsonArray("results")));
            deviceLocations = impl;
        }
        return deviceLocations;
    }

    /**
     * Same shape as DeviceLocationMapper.toList: one entry per element, in order, in an
     * unmodifiable list, and null for a null array.
     */
    public static List<DeviceLocations> toList(SCRATCHJsonArray deviceLocationsArray) {
        final List<DeviceLocations> list;
        if (deviceLocationsArray == null) {
            list = null;
        } else {
            final List<DeviceLocations> mutableList = new ArrayList<DeviceLocations>();
            for (int i = 0; i < deviceLocationsArray.size(); i++) {
                mutableList.add(toObject(deviceLocationsArray.getNode(i)));
            }
            list = Collections.unmodifiableList(mutableList);
        }
        return list;
    }

    public static SCRATCHJsonNode fromObject(DeviceLocations object) {
        final SCRATCHMutableJsonNode deviceLocationsNode = SCRATCHConfiguration.jsonFactory().newMutableJsonNode();
        return fromObject(object, deviceLocationsNode);
    }

    /**
     * Validate runs before the null check, so the target node is required even for a null object;
     * setJsonArray receives null when results is null.
     */
    public static SCRATCHJsonNode fromObject(DeviceLocations object, SCRATCHMutableJsonNode deviceLocationsNode) {
        Validate.notNull(deviceLocationsNode);
        final SCRATCHJsonNode returnValue;
        if (object == null) {
            returnValue = null;
        } else {
            deviceLocationsNode.setJsonArray("results", DeviceLocationMapper.fromList(object.results()));
            returnValue = deviceLocationsNode;
        }
        return returnValue;
    }

    /**
     * A null list gives null; otherwise each wrapper becomes a node, in order.
     */
    public static SCRATCHJsonArray fromList(List<DeviceLocations> list) {
        final SCRATCHMutableJsonArray deviceLocationsNodes;
        if (list == null) {
            deviceLocationsNodes = null;
        } else {
            deviceLocationsNodes = SCRATCHConfiguration.jsonFactory().newMutableJsonArray();
            for (final DeviceLocations object : list) {
                deviceLocationsNodes.addNode(fromObject(object));
            }
        }
        return deviceLocationsNodes;
    }

    /**
     * For responses whose top level is an array of wrappers; objectToString needs a non-null list,
     * since fromList returns null for null.
     */
    public static class ListMapper extends SCRATCHHttpJsonBidirectionalMapperImpl<List<DeviceLocations>> {

        @Override
        public List<DeviceLocations> mapObject(SCRATCHJsonRootNode rootNode) {
            return DeviceLocationsMapper.toList(rootNode.getArray());
        }

        @Override
        public String objectToString(List<DeviceLocations> list) {
            return DeviceLocationsMapper.fromList(list).toString();
        }
    }
}
