/*
 * Converts SyncInfo values to and from scratch JSON, singly or as arrays, using the keys
 * sponsorId, clientId and state. The static fromObject and toObject pair does the field work, and
 * the list helpers loop over it in order. The instance methods and ListMapper expose the same code
 * as AbstractBodyMapper body mappers. Each static entry point returns null for a null model or
 * JSON input.
 */
package com.misalia.shared.model;

import com.dralanor.scratch.ScratchConfiguration;
import com.dralanor.scratch.core.EnumHelper;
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

public class SyncInfoMapper extends AbstractBodyMapper<SyncInfo> {

    /**
     * A null list gives null, not an empty array; otherwise each element goes through fromObject
     * into its own fresh JSON object and is appended in list order.
     */
    public static JsonArray fromList(List<SyncInfo> list) {
        if (list == null) {
            return null;
        }
        MutableJsonArray array = ScratchConfiguration.getJsonFactory().create2();
        for (SyncInfo object : list) {
            array.addObject(fromObject(object));
        }
        return array;
    }

    public static JsonObject fromObject(SyncInfo object) {
        return fromObject(object, ScratchConfiguration.getJsonFactory().create());
    }

    /**
     * Returns an unmodifiable list, so callers must copy it before editing; a null array gives
     * null, and entries keep their array index order.
     */
    public static List<SyncInfo> toList(JsonArray array) {
        if (array == null) {
            return null;
        }

        List<SyncInfo> list = new ArrayList<>();
        for (int i = 0; i < array.size(); i++) {
            SyncInfo element = toObject(array.getObject(i));
            list.add(element);
        }

        return Collections.unmodifiableList(list);
    }

    public static SyncInfo toObject(JsonObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }

        SyncInfoImpl object = new SyncInfoImpl();
        object.setSponsorId(jsonObject.getIntValue("sponsorId"));
        object.setClientId(jsonObject.getIntValue("clientId"));
        // The state is matched by enum name against SyncInfo.State.values(), mirroring fromObject,
        // which writes name(); what an unknown or empty name yields is left to EnumHelper.
        object.setState(EnumHelper.fromName(SyncInfo.State.values(), jsonObject.getStringOrEmpty("state")));
        return object;
    }

    @Override
    public SyncInfo mapObject(JsonDocument document) {
        return toObject(document.getObject());
    }

    @Override
    public String objectToString(SyncInfo object) {
        return fromObject(object).toString();
    }

    /**
     * The target is validated before the null-model check, and the caller's own object is filled
     * and returned; a null model returns null and leaves the target unwritten.
     */
    public static JsonObject fromObject(SyncInfo object, MutableJsonObject jsonObject) {
        Validate.notNull(jsonObject);

        if (object == null) {
            return null;
        }

        jsonObject.setIntValue("sponsorId", object.sponsorId());
        jsonObject.setIntValue("clientId", object.clientId());
        jsonObject.setString("state", object.state() != null ? object.state().name() : null);

        return jsonObject;
    }

    public static class ListMapper extends AbstractBodyMapper<List<SyncInfo>> {

        @Override
        public List<SyncInfo> mapObject(JsonDocument document) {
            return toList(document.getArray());
        }

        @Override
        public String objectToString(List<SyncInfo> list) {
            return fromList(list).toString();
        }

    }

}
