/*
 * Location model for a Parse GeoPoint whose __type property is written by ParseGeoPointSerializer.
 */
package com.misalia.shared.parse;

import com.misalia.shared.model.Location;
import com.dralanor.scratch.core.json.SCRATCHMutableJsonNode;
import com.dralanor.scratch.model.SCRATCHModel;
import com.dralanor.scratch.model.mapping.SCRATCHSerializer;
import com.dralanor.scratch.model.mapping.json.SCRATCHJsonSerializer;

/**
 * ParseGeoPoint information
 */
@SCRATCHModel
public interface ParseGeoPoint extends Location {
    @SCRATCHSerializer(ParseGeoPointSerializer.class)
    String __type();

    /**
     * Parse Geopoint object always serialize type.
     *
     */
    class ParseGeoPointSerializer implements SCRATCHJsonSerializer<String> {

        /**
         * Ignores the key and value passed in and always writes __type as GeoPoint, so the output
         * carries the type even when the field is null.
         */
        @Override
        public void serialize(SCRATCHMutableJsonNode mutableNode, String key, String instance) {

            mutableNode.setString("__type", ParseConst.PARSE_GEO_POINT);
        }

    }
}
