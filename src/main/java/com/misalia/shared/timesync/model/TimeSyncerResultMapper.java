package com.misalia.shared.timesync.model;

import com.misalia.shared.model.TimeSyncResultMapper;
import com.dralanor.scratch.SCRATCHConfiguration;
import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.http.SCRATCHHttpJsonBidirectionalMapperImpl;
import com.dralanor.scratch.core.json.SCRATCHJsonArray;
import com.dralanor.scratch.core.json.SCRATCHJsonNode;
import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;
import com.dralanor.scratch.core.json.SCRATCHMutableJsonArray;
import com.dralanor.scratch.core.json.SCRATCHMutableJsonNode;
import com.dralanor.scratch.core.json.map.SCRATCHJsonMapperImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Maps a TimeSyncerResult to and from a JSON object. The keys written by fromObject are the ones
 * toObject reads.
 */
public class TimeSyncerResultMapper extends SCRATCHHttpJsonBidirectionalMapperImpl<TimeSyncerResult> {

    @Override
    public TimeSyncerResult mapObject(SCRATCHJsonRootNode node) {
        return toObject(node.getObject());
    }

    @Override
    public String objectToString(TimeSyncerResult object) {
        return fromObject(object).toString();
    }

    @SuppressWarnings("Duplicates")
    public static TimeSyncerResult toObject(SCRATCHJsonNode json) {
        // A null node maps to a null result, so an absent object stays absent instead of becoming
        // an empty result.
        if (json == null) {
            return null;
        }

        TimeSyncerResultImpl obj = new TimeSyncerResultImpl();

        obj.setCalculatedDelta(json.getLong("calculatedDelta"));
        obj.setResults(TimeSyncResultMapper.toList(json.getJsonArray("results")));
        obj.setDiscardedResults(TimeSyncResultMapper.toList(json.getJsonArray("discardedResults")));
        obj.setSources(SCRATCHJsonMapperImpl.jsonArrayToStringList(json.getJsonArray("sources")));
        obj.setIsAcceptable(json.getBoolean("isAcceptable"));

        return obj;
    }

    public static List<TimeSyncerResult> toList(SCRATCHJsonArray json) {
        if (json == null) {
            return null;
        }

        List<TimeSyncerResult> list = new ArrayList<>();

        for (int i = 0; i < json.size(); i++) {
            list.add(TimeSyncerResultMapper.toObject(json.getNode(i)));
        }

        // Callers get a read-only list and cannot add or remove results after parsing.
        return Collections.unmodifiableList(list);
    }

    @SuppressWarnings("Duplicates")
    public static SCRATCHJsonNode fromObject(TimeSyncerResult obj) {
        return fromObject(obj, SCRATCHConfiguration.jsonFactory().newMutableJsonNode());
    }

    public static SCRATCHJsonNode fromObject(TimeSyncerResult obj, SCRATCHMutableJsonNode json) {
        // Checked before the null obj test, so a null target node throws even when obj is null.
        Validate.notNull(json);
        // A null object yields null rather than an empty JSON node.
        if (obj == null) {
            return null;
        }

        json.setLong("calculatedDelta", obj.calculatedDelta());
        json.setJsonArray("results", TimeSyncResultMapper.fromList(obj.results()));
        json.setJsonArray("discardedResults", TimeSyncResultMapper.fromList(obj.discardedResults()));
        json.setJsonArray("sources", SCRATCHJsonMapperImpl.stringListToJsonArray(obj.sources()));
        json.setBoolean("isAcceptable", obj.isAcceptable());

        return json;
    }

    public static SCRATCHJsonArray fromList(List<TimeSyncerResult> list) {
        // A null list stays null, and an empty list yields an empty JSON array.
        if (list == null) {
            return null;
        }

        SCRATCHMutableJsonArray json = SCRATCHConfiguration.jsonFactory().newMutableJsonArray();

        for (TimeSyncerResult obj : list) {
            json.addNode(fromObject(obj));
        }

        return json;
    }

    public static class ListMapper extends SCRATCHHttpJsonBidirectionalMapperImpl<List<TimeSyncerResult>> {
        @Override
        public List<TimeSyncerResult> mapObject(SCRATCHJsonRootNode node) {
            return TimeSyncerResultMapper.toList(node.getArray());
        }

        @Override
        public String objectToString(List<TimeSyncerResult> object) {
            return TimeSyncerResultMapper.fromList(object).toString();
        }
    }
}
