/*
 * Converts AutoSyncSweetSpotThresholds values to and from scratch JSON, either singly or as lists.
 * toObject fills an AutoSyncSweetSpotThresholdsImpl from the "start" and "end" keys, and
 * fromObject writes those two keys into a new object from the shared JSON factory. The list
 * methods and ListMapper apply these two conversions to each element in order.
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

public class AutoSyncSweetSpotThresholdsMapper extends AbstractBodyMapper<AutoSyncSweetSpotThresholds> {
    
    /**
     * A null list gives null rather than an empty array; elements are written in list order.
     */
    public static JsonArray fromList(List<AutoSyncSweetSpotThresholds> list) {
        if (list == null) { return null; }
        MutableJsonArray jsonArray = ScratchConfiguration.getJsonFactory().create2();
        for (AutoSyncSweetSpotThresholds object: list) {
            jsonArray.addObject(fromObject(object));
        }
        return jsonArray;
    }
    
    public static JsonObject fromObject(AutoSyncSweetSpotThresholds object) {
        return fromObject(object, ScratchConfiguration.getJsonFactory().create());
    }
    
    public static List<AutoSyncSweetSpotThresholds> toList(JsonArray arr) {
        // A null array gives null; otherwise the result is an unmodifiable list in array order.
        if (arr == null) { return null; }
        List<AutoSyncSweetSpotThresholds> outputList = new java.util.ArrayList<AutoSyncSweetSpotThresholds>();
        for (int i=0; i<arr.size(); i++) {
            outputList.add(toObject(arr.getObject(i)));
        }
        return Collections.unmodifiableList(outputList);
    }
    
    public static AutoSyncSweetSpotThresholds toObject(JsonObject json) {
        if (json == null) { return null; }
        AutoSyncSweetSpotThresholdsImpl object = new AutoSyncSweetSpotThresholdsImpl();
        // The keys read here are the same names that fromObject writes, so writing an object and
        // reading it back keeps both values.
        object.setStart(json.getDoubleValue("start"));
        object.setEnd(json.getDoubleValue("end"));
        return object;
    }
    
    public static class ListMapper extends AbstractBodyMapper<List<AutoSyncSweetSpotThresholds>> {
        /**
         * Reads the document's top level as an array, unlike the outer mapObject, which reads an
         * object.
         */
        @Override
        public List<AutoSyncSweetSpotThresholds> mapObject(JsonDocument objectNotation) {
            return toList(objectNotation.getArray());
        }
        
        @Override
        public String objectToString(List<AutoSyncSweetSpotThresholds> object) {
            return fromList(object).toString();
        }
    }

    @Override
    public AutoSyncSweetSpotThresholds mapObject(JsonDocument objectNotation) {
        return toObject(objectNotation.getObject());
    }
    
    @Override
    public String objectToString(AutoSyncSweetSpotThresholds object) {
        return fromObject(object).toString();
    }
    
    public static JsonObject fromObject(AutoSyncSweetSpotThresholds object, MutableJsonObject json) {
        // The json target is validated before object is tested for null, and the filled target
        // itself is returned.
        Validate.notNull(json);
        if (object == null) { return null; }
        json.setDoubleValue("start", object.start());
        json.setDoubleValue("end", object.end());
        return json;
    }
    
}
