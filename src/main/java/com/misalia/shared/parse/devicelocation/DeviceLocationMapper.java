/*
 * Converts between JSON nodes and DeviceLocation in both directions, for one object or a list.
 * Reading copies four string fields and hands the location node to ParseGeoPointMapper; writing
 * mirrors this. Null input yields null at each level, except the target node for writing, which
 * must be non-null.
 */
package com.misalia.shared.parse.devicelocation;

import com.misalia.shared.parse.ParseGeoPointMapper;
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
 * <p>A mapper for a <code>DeviceLocation</code>.</p>
 */
public class DeviceLocationMapper extends SCRATCHHttpJsonBidirectionalMapperImpl<DeviceLocation> {

    @Override
    public DeviceLocation mapObject(SCRATCHJsonRootNode rootNode) {
        return toObject(rootNode.getObject());
    }

    @Override
    public String objectToString(DeviceLocation object) {
        // object must be non-null: fromObject returns null for null input, and toString on that
        // would throw NullPointerException.
        return fromObject(object).toString();
    }

    /**
     * Returns null only when the node itself is null; otherwise it always returns a new
     * DeviceLocationImpl, with each field as read from the node.
     */
    public static DeviceLocation toObject(SCRATCHJsonNode deviceLocationNode) {
        final DeviceLocation deviceLocation;
        if (deviceLocationNode == null) {
            deviceLocation = null;
        } else {
            final DeviceLocationImpl impl = new DeviceLocationImpl();
            impl.setObjectId(deviceLocationNode.getNullableString("objectId"));
            impl.setCreatedAt(deviceLocationNode.getNullableString("createdAt"));
            impl.setUpdatedAt(deviceLocationNode.getNullableString("updatedAt"));
            impl.setDeviceId(deviceLocationNode.getNullableString("deviceId"));
            // The location sub-node goes to ParseGeoPointMapper, which decides what an absent
            // location becomes.
            impl.setLocation(ParseGeoPointMapper.toObject(deviceLocationNode.getJsonNode("location")));
            deviceLocation = impl;
        }
        return deviceLocation;
    }

    /**
     * Keeps one entry per array element, in order, including a null for any null element, since
     * toObject maps null to null. For example, a three-element array gives a three-entry list. The
     * list is unmodifiable, and a null array gives null rather than an empty list.
     */
    public static List<DeviceLocation> toList(SCRATCHJsonArray deviceLocationArray) {
        final List<DeviceLocation> list;
        if (deviceLocationArray == null) {
            list = null;
        } else {
            final List<DeviceLocation> mutableList = new ArrayList<DeviceLocation>();
            for (int i = 0; i < deviceLocationArray.size(); i++) {
                mutableList.add(toObject(deviceLocationArray.getNode(i)));
            }
            list = Collections.unmodifiableList(mutableList);
        }
        return list;
    }

    /**
     * Writes into a fresh mutable node from the configured JSON factory.
     */
    public static SCRATCHJsonNode fromObject(DeviceLocation object) {
        final SCRATCHMutableJsonNode deviceLocationNode = SCRATCHConfiguration.jsonFactory().newMutableJsonNode();
        return fromObject(object, deviceLocationNode);
    }

    /**
     * Validate runs before the null check, so the target node is required even when object is
     * null. For a non-null object, the same node passed in is filled and returned.
     */
    public static SCRATCHJsonNode fromObject(DeviceLocation object, SCRATCHMutableJsonNode deviceLocationNode) {
        Validate.notNull(deviceLocationNode);
        final SCRATCHJsonNode returnValue;
        if (object == null) {
            returnValue = null;
        } else {
            deviceLocationNode.setString("objectId", object.objectId());
            deviceLocationNode.setString("createdAt", object.createdAt());
            deviceLocationNode.setString("updatedAt", object.updatedAt());
            deviceLocationNode.setString("deviceId", object.deviceId());
            deviceLocationNode.setJsonNode("location", ParseGeoPointMapper.fromObject(object.location()));
            returnValue = deviceLocationNode;
        }
        return returnValue;
    }

    /**
     * A null list gives null and an empty list gives an empty array; elements are written in order
     * through fromObject.
     */
    public static SCRATCHJsonArray fromList(List<DeviceLocation> list) {
        final SCRATCHMutableJsonArray deviceLocationNodes;
        if (list == null) {
            deviceLocationNodes = null;
        } else {
            deviceLocationNodes = SCRATCHConfiguration.jsonFactory().newMutableJsonArray();
            for (final DeviceLocation object : list) {
                deviceLocationNodes.addNode(fromObject(object));
            }
        }
        return deviceLocationNodes;
    }

    /**
     * Handles a top-level JSON array of device locations; as with the single mapper,
     * objectToString needs a non-null list.
     */
    public static class ListMapper extends SCRATCHHttpJsonBidirectionalMapperImpl<List<DeviceLocation>> {

        @Override
        public List<DeviceLocation> mapObject(SCRATCHJsonRootNode rootNode) {
            return DeviceLocationMapper.toList(rootNode.getArray());
        }

        @Override
        public String objectToString(List<DeviceLocation> list) {
            return DeviceLocationMapper.fromList(list).toString();
        }
    }
}
