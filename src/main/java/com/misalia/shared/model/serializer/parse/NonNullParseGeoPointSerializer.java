/*
 * Writes a non-null geo point under the given field name as the JSON object built by
 * ParseGeoPointSerializer2.toJson.
 */
package com.misalia.shared.model.serializer.parse;

import com.dralanor.scratch.json.MutableJsonObject;

import app.model.parse.ParseGeoPoint2;
import app.model.parse.ParseGeoPointSerializer2;

public class NonNullParseGeoPointSerializer {
    
    public void serialize(MutableJsonObject to, String fieldName, ParseGeoPoint2 value) {
        to.setObject(fieldName, ParseGeoPointSerializer2.toJson(value));
    }
    
}
