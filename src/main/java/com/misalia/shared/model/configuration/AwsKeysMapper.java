/*
 * Converts AwsKeys to and from JSON objects under the keys awsKey and awsSecret, and lists of them
 * to and from JSON arrays. The list methods loop over elements and call the single-object methods.
 * The two mapper classes adapt these static helpers to the AbstractBodyMapper contract, one for a
 * single object and one for a list. Decoding a non-null object yields an AwsKeysImpl.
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AwsKeysMapper extends AbstractBodyMapper<AwsKeys> {

///////////////////Custom Implementation for Lists/////////////////////////////////////////

    public static JsonArray fromList(List<AwsKeys> awsKeysList) {
        // A null list maps to null rather than to an empty array, and toList mirrors this.
        if (awsKeysList == null) {
            return null;
        }

        MutableJsonArray json = ScratchConfiguration.getJsonFactory().create2();
        for (AwsKeys awsKeys : awsKeysList) {
            json.addObject(fromObject(awsKeys));
        }

        return json;
    }

    public static JsonObject fromObject(AwsKeys awsKeys) {
        final MutableJsonObject json = ScratchConfiguration.getJsonFactory().create();
        return fromObject(awsKeys, json);
    }

    public static List<AwsKeys> toList(JsonArray jsonAwsKeysArray) {
        if (jsonAwsKeysArray == null) {
            return null;
        }

        final List<AwsKeys> objectList = new ArrayList<AwsKeys>();
        for (int i = 0; i < jsonAwsKeysArray.size(); i++) {
            final JsonObject json = jsonAwsKeysArray.getObject(i);
            objectList.add(toObject(json));
        }

        // The result is read-only, and an empty array gives an empty unmodifiable list.
        return Collections.unmodifiableList(objectList);
    }

    public static AwsKeys toObject(JsonObject jsonAwsKeys) {
        if (jsonAwsKeys == null) {
            return null;
        }

        final AwsKeysImpl awsKeys = new AwsKeysImpl();

        // These field names must match the ones written in fromObject below, or round-trips lose
        // values.
        awsKeys.setAwsKey(jsonAwsKeys.getString("awsKey"));

        awsKeys.setAwsSecret(jsonAwsKeys.getString("awsSecret"));

        return awsKeys;
    }

////////////////////END of Custom Implementation///////////////////////////////


    @Override
    public AwsKeys mapObject(JsonDocument document) {
        return toObject(document.getObject());
    }

    @Override
    public String objectToString(AwsKeys object) {
        return fromObject(object).toString();
    }


    public static JsonObject fromObject(AwsKeys awsKeys, MutableJsonObject json) {
        // The target is checked before the null input, so a null json is rejected even when there
        // is nothing to write.
        Validate.notNull(json);
        if (awsKeys == null) {
            return null;
        }

        // Writes into the caller's object and returns that same instance rather than a copy.
        json.setString("awsKey", awsKeys.awsKey());
        json.setString("awsSecret", awsKeys.awsSecret());

        return json;
    }
///////////////////List Mapper /////////////////////////////////////////

    public static class ListMapper extends AbstractBodyMapper<List<AwsKeys>> {
        @Override
        public List<AwsKeys> mapObject(JsonDocument document) {
            // Expects the document's top-level value to be an array.
            return AwsKeysMapper.toList(document.getArray());
        }

        @Override
        public String objectToString(List<AwsKeys> object) {
            return AwsKeysMapper.fromList(object).toString();
        }
    }
///////////////////END of List Mapper  /////////////////////////////////////////


}
