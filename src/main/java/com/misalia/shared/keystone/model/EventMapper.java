/*
 * Converts Event objects and lists to and from SCRATCH JSON nodes. device_id, time and event map
 * directly. The property map passes through a shared MapSerialization under event_properties.
 * Super properties are delegated to SuperPropertiesMapper on the same node, so their keys sit
 * beside the event's own keys. ListMapper applies the same conversion to each element of an array.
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

public class EventMapper extends SCRATCHHttpJsonBidirectionalMapperImpl<Event> {

  /**
   * One instance is shared by every static call, both when reading and when writing.
   */
  private static MapSerialization mapSerialization = new MapSerialization();

  @Override
  public Event mapObject(SCRATCHJsonRootNode jsonRootNode) {
    return toObject(jsonRootNode.getObject());
  }

  @Override
  public String objectToString(Event event) {
    return fromObject(event).toString();
  }

  public static Event toObject(SCRATCHJsonNode jsonNode) {
    if (jsonNode == null) {
      return null;
    }

    EventImpl eventImpl = new EventImpl();

    eventImpl.setDeviceId(jsonNode.getNullableString("device_id"));

    // Uses getLong rather than a nullable getter because the field is a primitive long.
    eventImpl.setTime(jsonNode.getLong("time"));

    eventImpl.setEvent(jsonNode.getNullableString("event"));

    eventImpl.setEventProperties(mapSerialization.deserialize(jsonNode, "event_properties"));

    // Receives the whole event node rather than a child node, because the super properties are
    // stored unwrapped at the event's top level.
    eventImpl.setSuperProperties(SuperPropertiesMapper.toObject(jsonNode));

    return eventImpl;
  }

  public static List<Event> toList(SCRATCHJsonArray jsonArray) {
    if (jsonArray == null) {
      return null;
    }

    List<Event> events = new ArrayList<>();
    for (int i = 0; i < jsonArray.size(); i++) {
      events.add(toObject(jsonArray.getNode(i)));
    }
    // Keeps the array's order and returns an unmodifiable list; a null array gives null.
    return Collections.unmodifiableList(events);
  }

  public static class ListMapper extends SCRATCHHttpJsonBidirectionalMapperImpl<List<Event>> {

    @Override
    public List<Event> mapObject(SCRATCHJsonRootNode jsonRootNode) {
      return toList(jsonRootNode.getArray());
    }

    @Override
    public String objectToString(List<Event> events) {
      return fromList(events).toString();
    }

  }

  public static SCRATCHJsonNode fromObject(Event event) {
    return fromObject(event, SCRATCHConfiguration.jsonFactory().newMutableJsonNode());
  }

  public static SCRATCHJsonNode fromObject(Event event, SCRATCHMutableJsonNode jsonNode) {
    // As in DevicePropertiesMapper, the target is validated before the null check on event.
    Validate.notNull(jsonNode);

    if (event == null) {
      return null;
    }

    jsonNode.setString("device_id", event.deviceId());
    jsonNode.setLong("time", event.time());
    jsonNode.setString("event", event.event());

    mapSerialization.serialize(jsonNode, "event_properties", event.eventProperties());

    // Writes into the same jsonNode, so the returned node carries the event's keys and the super
    // property keys together.
    SuperPropertiesMapper.fromObject(event.superProperties(), jsonNode);

    return jsonNode;
  }

  public static SCRATCHJsonArray fromList(List<Event> events) {
    if (events == null) {
      return null;
    }

    SCRATCHMutableJsonArray jsonArray = SCRATCHConfiguration.jsonFactory().newMutableJsonArray();
    for (Event t : events) {
      jsonArray.addNode(fromObject(t));
    }

    return jsonArray;
  }
}
