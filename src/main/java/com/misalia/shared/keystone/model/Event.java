/*
 * Describes one analytics event: a device id, a numeric time, an event name, and a free-form
 * property map handled by MapSerialization. It also carries super properties that EventMapper
 * writes into the event's own JSON object.
 */
package com.misalia.shared.keystone.model;

import com.dralanor.scratch.model.SCRATCHModel;
import com.dralanor.scratch.model.mapping.SCRATCHDeserializer;
import com.dralanor.scratch.model.mapping.SCRATCHSerializedName;
import com.dralanor.scratch.model.mapping.SCRATCHSerializer;
import com.dralanor.scratch.model.mapping.SCRATCHUnwrapped;

import java.util.Map;

@SCRATCHModel
public interface Event {
    @SCRATCHSerializedName("device_id")
    String deviceId();

    long time();

    String event();

    @SCRATCHSerializedName("event_properties")
    @SCRATCHSerializer(MapSerialization.class)
    @SCRATCHDeserializer(MapSerialization.class)
    Map<String, ?> eventProperties();

    @SCRATCHUnwrapped
    SuperProperties superProperties();
}
