/*
 * Pairs a list of events with one set of device properties, the latter under the device_properties
 * key.
 */
package com.misalia.shared.keystone.model;

import com.dralanor.scratch.model.SCRATCHModel;
import com.dralanor.scratch.model.mapping.SCRATCHSerializedName;

import java.util.List;

@SCRATCHModel
public interface KeystoneAnalytics {

  List<Event> events();

  @SCRATCHSerializedName("device_properties")
  DeviceProperties deviceProperties();
}
