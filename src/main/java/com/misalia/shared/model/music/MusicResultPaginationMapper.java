/*
 * Converts MusicResultPagination to and from JSON objects holding a nextPageToken key. The static
 * helpers handle single objects and lists, and the instance methods and nested ListMapper delegate
 * to them. A null input gives null output.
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

public class MusicResultPaginationMapper extends AbstractBodyMapper<MusicResultPagination> {

    /**
     * Handles a top-level JSON array of pagination objects; objectToString needs a non-null list
     * because fromList returns null for null.
     */
    public static class ListMapper extends AbstractBodyMapper<List<MusicResultPagination>> {
        @Override
        public List<MusicResultPagination> mapObject(JsonDocument document) {
            return MusicResultPaginationMapper.toList(document.getArray());
        }

        @Override
        public String objectToString(List<MusicResultPagination> list) {
            return MusicResultPaginationMapper.fromList(list).toString();
        }

    }

    /**
     * A null list gives null; elements are encoded in order into a fresh array from the configured
     * factory.
     */
    public static JsonArray fromList(List<MusicResultPagination> list) {
        if (list == null) {
            return null;
        }
        MutableJsonArray jsonArray = ScratchConfiguration.getJsonFactory().create2();
        for (MusicResultPagination o : list) {
            jsonArray.addObject(fromObject(o));
        }
        return jsonArray;
    }

    public static JsonObject fromObject(MusicResultPagination o) {
        return fromObject(o, ScratchConfiguration.getJsonFactory().create());
    }

    /**
     * Decodes by index and returns an unmodifiable list; a null array gives null.
     */
    public static List<MusicResultPagination> toList(JsonArray jsonArray) {
        if (jsonArray == null) {
            return null;
        }
        List<MusicResultPagination> list = new ArrayList<MusicResultPagination>();
        for (int i = 0; i < jsonArray.size(); i++) {
            list.add(toObject(jsonArray.getObject(i)));
        }
        return Collections.unmodifiableList(list);
    }

    /**
     * Only the nextPageToken key is read, into a new MusicResultPaginationImpl.
     */
    public static MusicResultPagination toObject(JsonObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }

        MusicResultPaginationImpl musicResultPagination = new MusicResultPaginationImpl();
        musicResultPagination.setNextPageToken(jsonObject.getString("nextPageToken"));
        return musicResultPagination;
    }

    @Override
    public MusicResultPagination mapObject(JsonDocument document) {
        return MusicResultPaginationMapper.toObject(document.getObject());
    }

    @Override
    public String objectToString(MusicResultPagination o) {
        return MusicResultPaginationMapper.fromObject(o).toString();
    }

    /**
     * Validate.notNull runs on the target before o is checked, so a null target fails even for a
     * null o. A null o returns null without touching the target, and MusicResultsMapper relies on
     * that null to write a null pagination.
     */
    public static JsonObject fromObject(MusicResultPagination o, MutableJsonObject jsonObject) {
        Validate.notNull(jsonObject);
        if (o == null) {
            return null;
        }
        jsonObject.setString("nextPageToken", o.nextPageToken());
        return jsonObject;
    }

}
