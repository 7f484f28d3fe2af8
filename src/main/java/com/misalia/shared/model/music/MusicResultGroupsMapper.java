/*
 * Converts between MusicResultGroups and JSON in both directions, for a single object or for a
 * list of them. Reading starts at the root document and goes to toObject, which builds a
 * MusicResultGroupsImpl and hands the "pagination" and "results" values to their own mappers.
 * Writing goes the other way through fromObject, into a fresh mutable object from the configured
 * JSON factory. A null at any level gives null rather than an empty value.
 */
package com.misalia.shared.model.music;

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

/**
 * Converts a page of groups to and from JSON under the keys "pagination" and "results".
 */
public class MusicResultGroupsMapper extends AbstractBodyMapper<MusicResultGroups> {

    /**
     * Handles a body whose root is a JSON array, with one groups object per element.
     */
    public static class ListMapper extends AbstractBodyMapper<List<MusicResultGroups>> {
        @Override
        public List<MusicResultGroups> mapObject(JsonDocument document) {
            return MusicResultGroupsMapper.toList(document.getArray());
        }

        @Override
        public String objectToString(List<MusicResultGroups> list) {
            // The list must not be null here, because fromList returns null for it and toString is
            // then called on that result.
            return MusicResultGroupsMapper.fromList(list).toString();
        }

    }

    public static JsonArray fromList(List<MusicResultGroups> list) {
        if (list == null) {
            return null;
        }
        // A new mutable array from the configured factory, filled in list order.
        MutableJsonArray jsonArray = ScratchConfiguration.getJsonFactory().create2();
        for (MusicResultGroups o : list) {
            jsonArray.addObject(fromObject(o));
        }
        return jsonArray;
    }

    public static JsonObject fromObject(MusicResultGroups o) {
        return fromObject(o, ScratchConfiguration.getJsonFactory().create());
    }

    public static List<MusicResultGroups> toList(JsonArray jsonArray) {
        if (jsonArray == null) {
            return null;
        }
        List<MusicResultGroups> list = new ArrayList<MusicResultGroups>();
        // Elements are read by index, so the list keeps the array order; a three-element array
        // gives three entries, at indices 0 to 2.
        for (int i = 0; i < jsonArray.size(); i++) {
            list.add(toObject(jsonArray.getObject(i)));
        }
        // Callers get a read-only view, so adding to or removing from the returned list throws
        // UnsupportedOperationException.
        return Collections.unmodifiableList(list);
    }

    public static MusicResultGroups toObject(JsonObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }

        MusicResultGroupsImpl musicResultGroups = new MusicResultGroupsImpl();
        musicResultGroups.setPagination(MusicResultPaginationMapper.toObject(jsonObject.getObject("pagination")));
        // Each entry is parsed with MusicResultGroupMapper, its results included.
        musicResultGroups.setResults(MusicResultGroupMapper.toList(jsonObject.getArray("results")));
        return musicResultGroups;
    }

    @Override
    public MusicResultGroups mapObject(JsonDocument document) {
        // The root must be a JSON object here; an array root belongs to ListMapper.
        return MusicResultGroupsMapper.toObject(document.getObject());
    }

    @Override
    public String objectToString(MusicResultGroups o) {
        return MusicResultGroupsMapper.fromObject(o).toString();
    }

    public static JsonObject fromObject(MusicResultGroups o, MutableJsonObject jsonObject) {
        // The target is checked before o, so a null target is rejected even when o is null.
        Validate.notNull(jsonObject);
        if (o == null) {
            return null;
        }
        // Each nested value goes through its own mapper, which decides what a null pagination or
        // results value writes.
        jsonObject.setObject("pagination", MusicResultPaginationMapper.fromObject(o.pagination()));
        jsonObject.setArray("results", MusicResultGroupMapper.fromList(o.results()));
        return jsonObject;
    }

}
