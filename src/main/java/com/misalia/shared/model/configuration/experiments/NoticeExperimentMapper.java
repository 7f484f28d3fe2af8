/*
 * Converts NoticeExperiment values to and from JSON, using objects and arrays created by the
 * factory from ScratchConfiguration. toObject reads five keys into a new NoticeExperimentImpl, and
 * the two-argument fromObject writes the same five keys back. The list helpers loop over these
 * per-object calls. The mapObject and objectToString overrides, here and in ListMapper, plug the
 * conversions into AbstractBodyMapper for single objects and for arrays.
 */
package com.misalia.shared.model.configuration.experiments;

import com.dralanor.scratch.ScratchConfiguration;
import com.misalia.shared.model.configuration.NoticeMapper;
import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.http.AbstractBodyMapper;
import com.dralanor.scratch.json.JsonArray;
import com.dralanor.scratch.json.JsonObject;
import com.dralanor.scratch.json.JsonDocument;
import com.dralanor.scratch.json.MutableJsonArray;
import com.dralanor.scratch.json.MutableJsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NoticeExperimentMapper extends AbstractBodyMapper<NoticeExperiment> {

    /**
     * A null list maps to null rather than to an empty array. Each element is converted by the
     * one-argument fromObject, in list order.
     */
    public static JsonArray fromList(List<NoticeExperiment> list) {
        if (list == null) {
            return null;
        }

        final MutableJsonArray jsonArray = ScratchConfiguration.getJsonFactory().create2();
        for (NoticeExperiment current : list) {
            jsonArray.addObject(fromObject(current));
        }

        return jsonArray;
    }

    public static JsonObject fromObject(NoticeExperiment noticeExperiment) {
        final MutableJsonObject jsonObject = ScratchConfiguration.getJsonFactory().create();

        // Delegates to the two-argument form, passing a fresh object from the factory as the
        // target.
        return fromObject(noticeExperiment, jsonObject);
    }

    public static List<NoticeExperiment> toList(JsonArray jsonArray) {
        if (jsonArray == null) {
            return null;
        }

        // The index loop keeps array order. The result is wrapped as unmodifiable, so callers that
        // need to add or remove entries must copy it first.
        final List<NoticeExperiment> list = new ArrayList<>();
        for (int i = 0; i < jsonArray.size(); i++) {
            final NoticeExperiment current = toObject(jsonArray.getObject(i));
            list.add(current);
        }

        return Collections.unmodifiableList(list);
    }

    public static NoticeExperiment toObject(JsonObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }

        final NoticeExperimentImpl noticeExperiment = new NoticeExperimentImpl();
        noticeExperiment.setName(jsonObject.getString("name"));
        noticeExperiment.setRatio(jsonObject.getDoubleValue("ratio"));
        // Nested shapes come from helpers: the notice goes through NoticeMapper, and the launch
        // counts go through JsonArrayConverters.toIntegers.
        noticeExperiment.setNotice(NoticeMapper.toObject(jsonObject.getObject("notice")));
        noticeExperiment.setEveryAppLaunches(com.dralanor.scratch.json.util.JsonArrayConverters.toIntegers(jsonObject.getArray("everyAppLaunches")));
        noticeExperiment.setNoticeActivationDate(jsonObject.getDate("noticeActivationDate"));

        return noticeExperiment;
    }

    @Override
    public NoticeExperiment mapObject(JsonDocument json) {
        return toObject(json.getObject());
    }

    @Override
    public String objectToString(NoticeExperiment object) {
        return fromObject(object).toString();
    }

    /**
     * Validate.notNull runs before the null check, so it is called even when noticeExperiment is null. A null
     * experiment returns null and writes nothing into jsonObject.
     */
    public static JsonObject fromObject(NoticeExperiment noticeExperiment, MutableJsonObject jsonObject) {
        Validate.notNull(jsonObject);

        if (noticeExperiment == null) {
            return null;
        }

        // These key names must match the ones toObject reads; renaming a key on one side only
        // breaks the round trip.
        jsonObject.setString("name", noticeExperiment.name());
        jsonObject.setDoubleValue("ratio", noticeExperiment.ratio());
        jsonObject.setObject("notice", NoticeMapper.fromObject(noticeExperiment.notice()));
        jsonObject.setArray("everyAppLaunches", com.dralanor.scratch.json.util.JsonArrayConverters.fromIntegers(noticeExperiment.everyAppLaunches()));
        jsonObject.setDate("noticeActivationDate", noticeExperiment.noticeActivationDate());

        return jsonObject;
    }

    /**
     * Applies the same conversions to a top-level JSON array by reusing toList and fromList.
     */
    public static class ListMapper extends AbstractBodyMapper<List<NoticeExperiment>> {

        @Override
        public List<NoticeExperiment> mapObject(JsonDocument json) {
            return toList(json.getArray());
        }

        @Override
        public String objectToString(List<NoticeExperiment> object) {
            return fromList(object).toString();
        }
    }
}
