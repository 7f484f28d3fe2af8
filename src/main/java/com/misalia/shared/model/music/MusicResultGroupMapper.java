/*
 * Converts result groups to and from the scratch JSON types, singly or as lists, and hands each
 * group's results array to MusicResultMapper. The instance methods map a body holding one group,
 * ListMapper maps a body holding a JSON array, and both rely on the static helpers. Reading builds
 * a new MusicResultGroupImpl through its setters, and writing fills a new object from the scratch
 * JSON factory. A null list, array, group or JSON object gives null.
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
 * Converts a group to and from JSON under the keys "id", "title" and "results".
 */
public class MusicResultGroupMapper extends AbstractBodyMapper<MusicResultGroup> {

    /**
     * Body mapper for a list: the body is read as an array and written through fromList.
     */
    public static class ListMapper extends AbstractBodyMapper<List<MusicResultGroup>> {
        @Override
        public List<MusicResultGroup> mapObject(JsonDocument document) {
            return MusicResultGroupMapper.toList(document.getArray());
        }

        @Override
        public String objectToString(List<MusicResultGroup> list) {
            return MusicResultGroupMapper.fromList(list).toString();
        }

    }

    public static JsonArray fromList(List<MusicResultGroup> list) {
        if (list == null) {
            return null;
        }
        // A fresh mutable array from the configured factory; groups are added in list order.
        MutableJsonArray jsonArray = ScratchConfiguration.getJsonFactory().create2();
        for (MusicResultGroup o : list) {
            jsonArray.addObject(fromObject(o));
        }
        return jsonArray;
    }

    public static JsonObject fromObject(MusicResultGroup o) {
        return fromObject(o, ScratchConfiguration.getJsonFactory().create());
    }

    public static List<MusicResultGroup> toList(JsonArray jsonArray) {
        if (jsonArray == null) {
            return null;
        }
        // Groups are read by index in array order, and the result is wrapped so callers cannot
        // modify it.
        List<MusicResultGroup> list = new ArrayList<MusicResultGroup>();
        for (int i = 0; i < jsonArray.size(); i++) {
            list.add(toObject(jsonArray.getObject(i)));
        }
        return Collections.unmodifiableList(list);
    }

    public static MusicResultGroup toObject(JsonObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }

        MusicResultGroupImpl musicResultGroup = new MusicResultGroupImpl();
        musicResultGroup.setId(jsonObject.getString("id"));
        musicResultGroup.setTitle(jsonObject.getString("title"));
        // MusicResultMapper reads the nested results array, so any change to the result keys
        // belongs there.
        musicResultGroup.setResults(MusicResultMapper.toList(jsonObject.getArray("results")));
        return musicResultGroup;
    }

    @Override
    public MusicResultGroup mapObject(JsonDocument document) {
        return MusicResultGroupMapper.toObject(document.getObject());
    }

    @Override
    public String objectToString(MusicResultGroup o) {
        return MusicResultGroupMapper.fromObject(o).toString();
    }

    /**
     * A null group returns null before anything is written to the target.
     */
    public static JsonObject fromObject(MusicResultGroup o, MutableJsonObject jsonObject) {
        // The target is checked before the group, so this check applies even when the group is
        // null.
        Validate.notNull(jsonObject);
        if (o == null) {
            return null;
        }
        jsonObject.setString("id", o.id());
        jsonObject.setString("title", o.title());
        // MusicResultMapper writes this nested array, and toObject reads it back with the same
        // mapper.
        jsonObject.setArray("results", MusicResultMapper.fromList(o.results()));
        return jsonObject;
    }

}
