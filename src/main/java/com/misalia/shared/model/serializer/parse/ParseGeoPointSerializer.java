package com.misalia.shared.model.serializer.parse;

import com.dralanor.scratch.json.MutableJsonObject;

/**
 * Emits a Parse-style type marker on toObject itself, not inside a nested object named by
 * fieldName.
 */
public class ParseGeoPointSerializer {

    // Only the type marker is written; the value itself is not serialized.
    public void serialize(MutableJsonObject toObject, String fieldName, String value) {
        toObject.setString("__type", "GeoPoint");
    }
}
