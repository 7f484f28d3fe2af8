/*
 * Converts ExperimentVariant to and from the scratch JSON types under the keys name, ratio,
 * intValue, doubleValue, boolValue and stringValue. Both directions use identical keys, so a round
 * trip keeps all six values. mapObject and objectToString plug the single-object form into
 * AbstractBodyMapper, while ListMapper does the same for arrays; both delegate to the static
 * toObject/toList and fromObject/fromList helpers, which hold the null handling.
 */
package com.misalia.shared.model.configuration;

import com.dralanor.scratch.ScratchConfiguration;
import com.dralanor.scratch.http.AbstractBodyMapper;
import com.dralanor.scratch.json.JsonArray;
import com.dralanor.scratch.json.JsonObject;
import com.dralanor.scratch.json.JsonDocument;
import com.dralanor.scratch.json.MutableJsonArray;
import com.dralanor.scratch.json.MutableJsonObject;
import com.dralanor.scratch.core.Validate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ExperimentVariantMapper extends AbstractBodyMapper<ExperimentVariant> {
    @Override
    public ExperimentVariant mapObject(JsonDocument reader) {
        return toObject(reader.getObject());
    }

    @Override
    public String objectToString(ExperimentVariant object) {
        return fromObject(object).toString();
    }

    public static ExperimentVariant toObject(JsonObject node) {
         // A null node maps to null rather than to an empty variant.
         if (node == null) return null;
         
         // Builds the concrete Impl because only it has setters; callers receive it as the
         // interface.
         ExperimentVariantImpl object = new ExperimentVariantImpl();
         
         object.setName(node.getString("name"));
         object.setRatio(node.getDoubleValue("ratio"));
         object.setIntValue(node.getIntValue("intValue"));
         object.setDoubleValue(node.getDoubleValue("doubleValue"));
         object.setBoolValue(node.getBooleanValue("boolValue"));
         object.setStringValue(node.getString("stringValue"));
         
         return object;
    }

    public static List<ExperimentVariant> toList(JsonArray array) {
         if (array == null) return null;
         
         List<ExperimentVariant> list = new ArrayList<ExperimentVariant>();
         
         for (int i = 0; i < array.size(); i++) {
             // Whatever getObject(i) returns goes through toObject, so a null there becomes a null
             // list element.
             list.add(toObject(array.getObject(i)));
         }
         
         // Callers get a read-only list; add or remove throws UnsupportedOperationException.
         return Collections.unmodifiableList(list);
     }

    public static JsonObject fromObject(ExperimentVariant object) {
        return fromObject(object, ScratchConfiguration.getJsonFactory().create());
    }

    public static JsonObject fromObject(ExperimentVariant object, MutableJsonObject node) {
        // The node is checked before the null-object test, so a null node fails even when object
        // is null.
        Validate.notNull(node);
        // A null variant returns null and leaves the node untouched.
        if (object == null) return null;
        
        node.setString("name", object.name());
        node.setDoubleValue("ratio", object.ratio());
        node.setIntValue("intValue", object.intValue());
        node.setDoubleValue("doubleValue", object.doubleValue());
        node.setBooleanValue("boolValue", object.boolValue());
        node.setString("stringValue", object.stringValue());
        
        return node;
    }

    public static JsonArray fromList(List<ExperimentVariant> list) {
        if (list == null) return null;
        
        MutableJsonArray array = ScratchConfiguration.getJsonFactory().create2();
        
        for (ExperimentVariant object: list) {
           // Each element is written into its own fresh node from the configured factory through
           // the one-argument fromObject.
           array.addObject(fromObject(object));
        }
        
        return array;
    }



    /**
     * List form of the mapper, read through reader.getArray() instead of reader.getObject().
     */
    public static class ListMapper extends AbstractBodyMapper<List<ExperimentVariant>> {
        @Override
        public List<ExperimentVariant> mapObject(JsonDocument reader) {
            return toList(reader.getArray());
        }

        @Override
        public String objectToString(List<ExperimentVariant> object) {
            return fromList(object).toString();
        }
    }
 }
