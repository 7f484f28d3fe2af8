/*
 * Converts DeviceProperties to and from SCRATCH JSON nodes, for single objects and for arrays.
 * Reading goes through toObject, which fills a new DevicePropertiesImpl from seven keys, and
 * writing goes through fromObject, which sets the same seven keys on a mutable node. mapObject and
 * objectToString adapt these static helpers to the bidirectional HTTP mapper base class, and
 * ListMapper does the same for arrays by converting element by element. Null input at each entry
 * point gives null output.
 */
package com.misalia.shared.keystone.model;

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

public class DevicePropertiesMapper extends SCRATCHHttpJsonBidirectionalMapperImpl<DeviceProperties> {

  @Override
  public DeviceProperties mapObject(SCRATCHJsonRootNode jsonRootNode) {
    // Hands the root's object node to toObject, which returns null if that node is null.
    return toObject(jsonRootNode.getObject());
  }

  @Override
  public String objectToString(DeviceProperties deviceProperties) {
    // The argument must be non-null, because fromObject returns null for a null model and toString
    // is then called on that result.
    return fromObject(deviceProperties).toString();
  }

  /**
   * The keys app_version, device_model and os_version match the interface's serialized names.
   * Every field is read with getNullableString.
   */
  public static DeviceProperties toObject(SCRATCHJsonNode jsonNode) {
    if (jsonNode == null) {
      return null;
    }

    DevicePropertiesImpl devicePropertiesImpl = new DevicePropertiesImpl();

    devicePropertiesImpl.setPlatform(jsonNode.getNullableString("platform"));

    devicePropertiesImpl.setCountry(jsonNode.getNullableString("country"));

    devicePropertiesImpl.setTimezone(jsonNode.getNullableString("timezone"));

    devicePropertiesImpl.setAppVersion(jsonNode.getNullableString("app_version"));

    devicePropertiesImpl.setDeviceModel(jsonNode.getNullableString("device_model"));

    devicePropertiesImpl.setOsVersion(jsonNode.getNullableString("os_version"));

    devicePropertiesImpl.setLanguage(jsonNode.getNullableString("language"));

    return devicePropertiesImpl;
  }

  public static List<DeviceProperties> toList(SCRATCHJsonArray jsonArray) {
    if (jsonArray == null) {
      return null;
    }

    List<DeviceProperties> deviceProperties = new ArrayList<>();
    for (int i = 0; i < jsonArray.size(); i++) {
      deviceProperties.add(toObject(jsonArray.getNode(i)));
    }
    // The elements keep the array's order, and the list cannot be modified. A null array gives
    // null rather than an empty list.
    return Collections.unmodifiableList(deviceProperties);
  }

  public static class ListMapper extends SCRATCHHttpJsonBidirectionalMapperImpl<List<DeviceProperties>> {

    @Override
    public List<DeviceProperties> mapObject(SCRATCHJsonRootNode jsonRootNode) {
      return toList(jsonRootNode.getArray());
    }

    @Override
    public String objectToString(List<DeviceProperties> deviceProperties) {
      return fromList(deviceProperties).toString();
    }

  }

  public static SCRATCHJsonNode fromObject(DeviceProperties deviceProperties) {
    return fromObject(deviceProperties, SCRATCHConfiguration.jsonFactory().newMutableJsonNode());
  }

  public static SCRATCHJsonNode fromObject(DeviceProperties deviceProperties, SCRATCHMutableJsonNode jsonNode) {
    // The target node is checked before the model, so a null target fails even when
    // deviceProperties is null.
    Validate.notNull(jsonNode);

    if (deviceProperties == null) {
      return null;
    }

    jsonNode.setString("platform", deviceProperties.platform());
    jsonNode.setString("country", deviceProperties.country());
    jsonNode.setString("timezone", deviceProperties.timezone());
    jsonNode.setString("app_version", deviceProperties.appVersion());
    jsonNode.setString("device_model", deviceProperties.deviceModel());
    jsonNode.setString("os_version", deviceProperties.osVersion());
    jsonNode.setString("language", deviceProperties.language());

    return jsonNode;
  }

  public static SCRATCHJsonArray fromList(List<DeviceProperties> deviceProperties) {
    if (deviceProperties == null) {
      return null;
    }

    SCRATCHMutableJsonArray jsonArray = SCRATCHConfiguration.jsonFactory().newMutableJsonArray();
    for (DeviceProperties t : deviceProperties) {
      // Each element gets a fresh node from the one-argument overload; for a null element,
      // fromObject returns null and that null is passed to addNode.
      jsonArray.addNode(fromObject(t));
    }

    return jsonArray;
  }
}
