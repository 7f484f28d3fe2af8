/*
 * Converts AvailableForVersion values to and from scratch JSON, singly or as lists, and hands the
 * nested notice to NoticeMapper in both directions. toObject reads four string keys and a "notice"
 * object into an AvailableForVersionImpl. fromObject writes the same five keys into a new object
 * from the shared factory. The list methods and ListMapper apply these conversions to each element
 * in order.
 */
package com.misalia.shared.model.configuration;

import com.dralanor.scratch.ScratchConfiguration;
import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.http.AbstractBodyMapper;
import com.dralanor.scratch.json.JsonArray;
import com.dralanor.scratch.json.JsonDocument;
import com.dralanor.scratch.json.JsonObject;
import com.dralanor.scratch.json.MutableJsonArray;
import com.dralanor.scratch.json.MutableJsonObject;

import java.util.Collections;
import java.util.List;

public class AvailableForVersionMapper extends AbstractBodyMapper<AvailableForVersion> {
    
    /**
     * A null list gives null rather than an empty array.
     */
    public static JsonArray fromList(List<AvailableForVersion> list) {
        if (list == null) { return null; }
        MutableJsonArray jsonArray = ScratchConfiguration.getJsonFactory().create2();
        for (AvailableForVersion object: list) {
            jsonArray.addObject(fromObject(object));
        }
        return jsonArray;
    }
    
    public static JsonObject fromObject(AvailableForVersion object) {
        return fromObject(object, ScratchConfiguration.getJsonFactory().create());
    }
    
    /**
     * A null array gives null; otherwise the result is an unmodifiable list in array order.
     */
    public static List<AvailableForVersion> toList(JsonArray arr) {
        if (arr == null) { return null; }
        List<AvailableForVersion> outputList = new java.util.ArrayList<AvailableForVersion>();
        for (int i=0; i<arr.size(); i++) {
            outputList.add(toObject(arr.getObject(i)));
        }
        return Collections.unmodifiableList(outputList);
    }
    
    public static AvailableForVersion toObject(JsonObject json) {
        if (json == null) { return null; }
        AvailableForVersionImpl object = new AvailableForVersionImpl();
        object.setName(json.getString("name"));
        object.setPlatform(json.getString("platform"));
        object.setMin(json.getString("min"));
        object.setMax(json.getString("max"));
        // The notice is read as a nested JSON object and converted by NoticeMapper, so its layout
        // is defined there rather than here.
        object.setNotice(NoticeMapper.toObject(json.getObject("notice")));
        return object;
    }
    
    public static class ListMapper extends AbstractBodyMapper<List<AvailableForVersion>> {
        @Override
        public List<AvailableForVersion> mapObject(JsonDocument objectNotation) {
            return toList(objectNotation.getArray());
        }
        
        @Override
        public String objectToString(List<AvailableForVersion> object) {
            return fromList(object).toString();
        }
    }

    @Override
    public AvailableForVersion mapObject(JsonDocument objectNotation) {
        return toObject(objectNotation.getObject());
    }
    
    @Override
    public String objectToString(AvailableForVersion object) {
        return fromObject(object).toString();
    }
    
    public static JsonObject fromObject(AvailableForVersion object, MutableJsonObject json) {
        // The json target is validated before object is tested for null.
        Validate.notNull(json);
        if (object == null) { return null; }
        json.setString("name", object.name());
        json.setString("platform", object.platform());
        json.setString("min", object.min());
        json.setString("max", object.max());
        // The notice is first converted by NoticeMapper, and the resulting JSON object is stored
        // under the "notice" key.
        json.setObject("notice", NoticeMapper.fromObject(object.notice()));
        return json;
    }
    
}
