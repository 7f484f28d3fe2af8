/*
 * Model holding a free-form map of properties, which is serialized under the JSON key
 * "super_properties" through MapSerialization in both directions.
 */
package com.misalia.shared.keystone.model;

import com.dralanor.scratch.model.SCRATCHModel;
import com.dralanor.scratch.model.mapping.SCRATCHDeserializer;
import com.dralanor.scratch.model.mapping.SCRATCHSerializedName;
import com.dralanor.scratch.model.mapping.SCRATCHSerializer;

import java.util.Map;

@SCRATCHModel
public interface SuperProperties {
    @SCRATCHSerializedName("super_properties")
    @SCRATCHSerializer(MapSerialization.class)
    @SCRATCHDeserializer(MapSerialization.class)
    Map<String, Object> properties();
}
