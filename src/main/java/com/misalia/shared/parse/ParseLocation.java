/*
 * Describes a location query as a point plus an optional distance limit, and supplies the two
 * serializers that write each field under a dollar-prefixed key.
 */
package com.misalia.shared.parse;

import com.dralanor.scratch.core.json.SCRATCHMutableJsonNode;
import com.dralanor.scratch.model.SCRATCHModel;
import com.dralanor.scratch.model.mapping.SCRATCHSerializer;
import com.dralanor.scratch.model.mapping.json.SCRATCHJsonSerializer;

@SCRATCHModel
public interface ParseLocation {

    @SCRATCHSerializer(NearSphereSerializer.class)
    ParseGeoPoint nearSphere();

    @SCRATCHSerializer(MaxDistanceSerializer.class)
    Double maxDistanceInKilometers();

    /**
     * Ignores the key argument and always writes under "$nearSphere", passing the point, even a
     * null one, to ParseGeoPointMapper.fromObject.
     */
    class NearSphereSerializer implements SCRATCHJsonSerializer<ParseGeoPoint> {
        @Override
        public void serialize(SCRATCHMutableJsonNode node, String key, ParseGeoPoint nearSphere) {
            node.setJsonNode("$nearSphere", ParseGeoPointMapper.fromObject(nearSphere));
        }
    }

    class MaxDistanceSerializer implements SCRATCHJsonSerializer<Double> {
        @Override
        public void serialize(SCRATCHMutableJsonNode node, String key, Double maxDistanceInKilometers) {
            // A null distance writes nothing, so that key is simply absent from the node.
            if(maxDistanceInKilometers != null) {
                node.setDouble("$maxDistanceInKilometers", maxDistanceInKilometers);
            }
        }
    }
}
