/*
 * Converts NoticeExperimentVariant to and from the scratch JSON types, using the six
 * ExperimentVariantMapper keys plus a nested "notice" object and an "everyAppLaunches" integer
 * array. Both directions use the same keys, and the nested parts are delegated to NoticeMapper and
 * JsonArrayConverters. mapObject and objectToString serve a single object through
 * AbstractBodyMapper, while ListMapper serves arrays through toList and fromList.
 */
package com.misalia.shared.model.configuration;

import com.dralanor.scratch.ScratchConfiguration;
import com.dralanor.scratch.http.AbstractBodyMapper;
import com.dralanor.scratch.json.util.JsonArrayConverters;
import com.dralanor.scratch.json.JsonArray;
import com.dralanor.scratch.json.JsonObject;
import com.dralanor.scratch.json.JsonDocument;
import com.dralanor.scratch.json.MutableJsonArray;
import com.dralanor.scratch.json.MutableJsonObject;
import com.dralanor.scratch.core.Validate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NoticeExperimentVariantMapper extends AbstractBodyMapper<NoticeExperimentVariant> {
    @Override
    public NoticeExperimentVariant mapObject(JsonDocument reader) {
        return toObject(reader.getObject());
    }

    @Override
    public String objectToString(NoticeExperimentVariant object) {
        return fromObject(object).toString();
    }

    public static NoticeExperimentVariant toObject(JsonObject node) {
         // A null node maps to null; no empty variant is made.
         if (node == null) return null;
         
         NoticeExperimentVariantImpl object = new NoticeExperimentVariantImpl();
         
         object.setName(node.getString("name"));
         object.setRatio(node.getDoubleValue("ratio"));
         object.setIntValue(node.getIntValue("intValue"));
         object.setDoubleValue(node.getDoubleValue("doubleValue"));
         object.setBoolValue(node.getBooleanValue("boolValue"));
         object.setStringValue(node.getString("stringValue"));
         // The nested object and the array go through NoticeMapper and JsonArrayConverters, so
         // those decide how a missing "notice" key or array comes out.
         object.setNotice(NoticeMapper.toObject(node.getObject("notice")));
         object.setEveryAppLaunches(JsonArrayConverters.toIntegers(node.getArray("everyAppLaunches")));
         
         return object;
    }

    public static List<NoticeExperimentVariant> toList(JsonArray array) {
         if (array == null) return null;
         
         List<NoticeExperimentVariant> list = new ArrayList<NoticeExperimentVariant>();
         
         for (int i = 0; i < array.size(); i++) {
             // A null result from getObject(i) flows through toObject and becomes a null element.
             list.add(toObject(array.getObject(i)));
         }
         
         // The returned list is read-only; add or remove throws UnsupportedOperationException.
         return Collections.unmodifiableList(list);
     }

    public static JsonObject fromObject(NoticeExperimentVariant object) {
        return fromObject(object, ScratchConfiguration.getJsonFactory().create());
    }

    public static JsonObject fromObject(NoticeExperimentVariant object, MutableJsonObject node) {
        // Validated before the null-object test, so a null node fails even for a null variant.
        Validate.notNull(node);
        if (object == null) return null;
        
        node.setString("name", object.name());
        node.setDoubleValue("ratio", object.ratio());
        node.setIntValue("intValue", object.intValue());
        node.setDoubleValue("doubleValue", object.doubleValue());
        node.setBooleanValue("boolValue", object.boolValue());
        node.setString("stringValue", object.stringValue());
        // These keys must match the ones toObject reads for a round trip to keep the notice and
        // list.
        node.setObject("notice", NoticeMapper.fromObject(object.notice()));
        node.setArray("everyAppLaunches", JsonArrayConverters.fromIntegers(object.everyAppLaunches()));
        
        return node;
    }

    public static JsonArray fromList(List<NoticeExperimentVariant> list) {
        if (list == null) return null;
        
        MutableJsonArray array = ScratchConfiguration.getJsonFactory().create2();
        
        for (NoticeExperimentVariant object: list) {
           // Each element gets its own fresh node from the configured factory through the
           // one-argument fromObject.
           array.addObject(fromObject(object));
        }
        
        return array;
    }



    /**
     * List form of the mapper, read through reader.getArray() instead of reader.getObject().
     */
    public static class ListMapper extends AbstractBodyMapper<List<NoticeExperimentVariant>> {
        @Override
        public List<NoticeExperimentVariant> mapObject(JsonDocument reader) {
            return toList(reader.getArray());
        }

        @Override
        public String objectToString(List<NoticeExperimentVariant> object) {
            return fromList(object).toString();
        }
    }
 }
