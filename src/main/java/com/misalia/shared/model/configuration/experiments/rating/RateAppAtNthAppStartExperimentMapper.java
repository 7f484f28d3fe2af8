/*
 * Converts rating experiments to and from the library's JSON types, singly or as lists, through
 * static helpers that the body-mapper methods and ListMapper reuse. toObject reads the name,
 * ratio, open count and dialog type into a new RateAppAtNthAppStartExperimentImpl. fromObject
 * writes the same four keys and stores the enum by its constant name, so toObject can look it back
 * up.
 */
package com.misalia.shared.model.configuration.experiments.rating;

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

public class RateAppAtNthAppStartExperimentMapper extends AbstractBodyMapper<RateAppAtNthAppStartExperiment> {

    /**
     * Null maps to null; otherwise each experiment becomes one JSON object, in list order.
     */
    public static JsonArray fromList(List<RateAppAtNthAppStartExperiment> value) {
        if (value == null) {
            return null;
        }
        MutableJsonArray array = ScratchConfiguration.getJsonFactory().create2();
        for (RateAppAtNthAppStartExperiment object : value) {
            array.addObject(fromObject(object));
        }
        return array;
    }

    public static JsonObject fromObject(RateAppAtNthAppStartExperiment value) {
        // Fills a new JSON object from the factory.
        return fromObject(value, ScratchConfiguration.getJsonFactory().create());
    }

    public static List<RateAppAtNthAppStartExperiment> toList(JsonArray value) {
        if (value == null) {
            return null;
        }
        List<RateAppAtNthAppStartExperiment> result = new ArrayList<RateAppAtNthAppStartExperiment>();
        for (int i = 0; i < value.size(); i++) {
            result.add(toObject(value.getObject(i)));
        }
        // Callers get an unmodifiable list with one entry per array index.
        return Collections.unmodifiableList(result);
    }

    public static RateAppAtNthAppStartExperiment toObject(JsonObject value) {
        if (value == null) {
            return null;
        }
        RateAppAtNthAppStartExperimentImpl result = new RateAppAtNthAppStartExperimentImpl();
        result.setName(value.getString("name"));
        result.setRatio(value.getDoubleValue("ratio"));
        result.setAppOpenCountToShowRatingAt(value.getIntValue("appOpenCountToShowRatingAt"));
        // The dialog type is stored as text and resolved against RateDialogType.values() by
        // EnumHelper.fromName, the inverse of the name() that fromObject writes.
        result.setRateDialogType(EnumHelper.fromName(RateDialogType.values(), value.getStringOrEmpty("rateDialogType")));
        return result;
    }

    @Override
    public RateAppAtNthAppStartExperiment mapObject(JsonDocument document) {
        return toObject(document.getObject());
    }

    @Override
    public String objectToString(RateAppAtNthAppStartExperiment value) {
        return fromObject(value).toString();
    }

    public static JsonObject fromObject(RateAppAtNthAppStartExperiment value, MutableJsonObject json) {
        // json is validated before value, so even a null value needs a non-null json; a null value
        // then yields null and leaves json unchanged.
        Validate.notNull(json);
        if (value == null) {
            return null;
        }

        json.setString("name", value.name());
        json.setDoubleValue("ratio", value.ratio());
        json.setIntValue("appOpenCountToShowRatingAt", value.appOpenCountToShowRatingAt());
        // A null dialog type is written as a null string rather than skipped; any other value is
        // written as its exact constant name, for example LEGAL.
        json.setString("rateDialogType", (value.rateDialogType() != null ? value.rateDialogType().name() : null));
        return json;
    }

    public static class ListMapper extends AbstractBodyMapper<List<RateAppAtNthAppStartExperiment>> {

        @Override
        public List<RateAppAtNthAppStartExperiment> mapObject(JsonDocument document) {
            return RateAppAtNthAppStartExperimentMapper.toList(document.getArray());
        }

        @Override
        public String objectToString(List<RateAppAtNthAppStartExperiment> value) {
            return RateAppAtNthAppStartExperimentMapper.fromList(value).toString();
        }
    }

}
