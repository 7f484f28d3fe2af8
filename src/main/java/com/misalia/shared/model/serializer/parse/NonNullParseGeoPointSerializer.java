package com.misalia.shared.model.serializer.parse;

import com.dralanor.scratch.json.MutableJsonObject;

import app.shared.geo.model.GeoPoint;
import app.shared.geo.model.GeoPointMapper;

public class NonNullParseGeoPointSerializer {
    
    /**
     * Writes the mapped point as a nested object under fieldName. There is no null check here, so
     * value goes straight to the mapper.
     */
    public void serialize(MutableJsonObject to, String fieldName, GeoPoint value) {
        to.setObject(fieldName, GeoPointMapper.fromObject(value));
    }
    
}
