/*
 * Converts a page of music results to and from a JSON object with a pagination object and a
 * results array. The pagination goes through MusicResultPaginationMapper and the results through
 * the MusicResultMapper list helpers. The static helpers hold the logic, the instance methods and
 * nested ListMapper only wrap them, and a null input gives null.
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

public class MusicResultsMapper extends AbstractBodyMapper<MusicResults> {

    /**
     * Top-level array of pages; objectToString needs a non-null list, since fromList returns null
     * for null.
     */
    public static class ListMapper extends AbstractBodyMapper<List<MusicResults>> {
        @Override
        public List<MusicResults> mapObject(JsonDocument document) {
            return MusicResultsMapper.toList(document.getArray());
        }

        @Override
        public String objectToString(List<MusicResults> list) {
            return MusicResultsMapper.fromList(list).toString();
        }

    }

    public static JsonArray fromList(List<MusicResults> list) {
        if (list == null) {
            return null;
        }
        MutableJsonArray jsonArray = ScratchConfiguration.getJsonFactory().create2();
        for (MusicResults o : list) {
            jsonArray.addObject(fromObject(o));
        }
        return jsonArray;
    }

    public static JsonObject fromObject(MusicResults o) {
        return fromObject(o, ScratchConfiguration.getJsonFactory().create());
    }

    /**
     * A null array gives null; otherwise each entry is decoded by index into an unmodifiable list.
     */
    public static List<MusicResults> toList(JsonArray jsonArray) {
        if (jsonArray == null) {
            return null;
        }
        List<MusicResults> list = new ArrayList<MusicResults>();
        for (int i = 0; i < jsonArray.size(); i++) {
            list.add(toObject(jsonArray.getObject(i)));
        }
        return Collections.unmodifiableList(list);
    }

    public static MusicResults toObject(JsonObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }

        MusicResultsImpl musicResults = new MusicResultsImpl();
        // A null object from getObject becomes a null pagination, because
        // MusicResultPaginationMapper.toObject returns null for null.
        musicResults.setPagination(MusicResultPaginationMapper.toObject(jsonObject.getObject("pagination")));
        musicResults.setResults(MusicResultMapper.toList(jsonObject.getArray("results")));
        return musicResults;
    }

    @Override
    public MusicResults mapObject(JsonDocument document) {
        return MusicResultsMapper.toObject(document.getObject());
    }

    @Override
    public String objectToString(MusicResults o) {
        return MusicResultsMapper.fromObject(o).toString();
    }

    /**
     * The target must be non-null, since it is checked before o. A null pagination or null results
     * are passed on as null values, because both delegate helpers return null for null input.
     */
    public static JsonObject fromObject(MusicResults o, MutableJsonObject jsonObject) {
        Validate.notNull(jsonObject);
        if (o == null) {
            return null;
        }
        jsonObject.setObject("pagination", MusicResultPaginationMapper.fromObject(o.pagination()));
        jsonObject.setArray("results", MusicResultMapper.fromList(o.results()));
        return jsonObject;
    }

}
