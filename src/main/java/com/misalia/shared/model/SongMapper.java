/*
 * Converts Song values to and from JSON objects, using one JSON key per Song field with the same
 * name. Strings and the int duration are copied as they are, while the two enum fields are written
 * as their constant names and read back by matching that text against the enum's constants with
 * EnumHelper.fromName. toObject builds a SongImpl, fromObject fills a mutable object from the
 * ScratchConfiguration factory, and the list methods and ListMapper repeat these per element.
 */
package com.misalia.shared.model;

import com.dralanor.scratch.ScratchConfiguration;
import com.misalia.shared.model.music.MusicService;
import com.dralanor.scratch.core.EnumHelper;
import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.http.AbstractBodyMapper;
import com.dralanor.scratch.json.JsonArray;
import com.dralanor.scratch.json.JsonObject;
import com.dralanor.scratch.json.MutableJsonArray;
import com.dralanor.scratch.json.MutableJsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SongMapper extends AbstractBodyMapper<Song> {
    public static JsonArray fromList(List<Song> list) {
        if (list == null) return null;
        MutableJsonArray jsonArray = ScratchConfiguration.getJsonFactory().create2();
        for (Song item : list) {
            jsonArray.addObject(fromObject(item));
        }
        return jsonArray;
    }

    public static JsonObject fromObject(Song o) {
        return fromObject(o, ScratchConfiguration.getJsonFactory().create());
    }

    public static List<Song> toList(JsonArray jsonArray) {
        if (jsonArray == null) return null;
        List<Song> list = new ArrayList<Song>();
        // c fixes the element count before the loop, and each element goes through toObject in
        // order, so output index i matches input index i.
        for (int i = 0, c = jsonArray.size(); i < c; i++) {
            list.add(toObject(jsonArray.getObject(i)));
        }
        // Because of the read-only wrapper, callers that need to add songs must copy the list
        // first.
        return Collections.unmodifiableList(list);
    }

    public static Song toObject(JsonObject jsonObject) {
        if (jsonObject == null) return null;

        SongImpl object = new SongImpl();
        object.setId(jsonObject.getString("id"));
        object.setQueueId(jsonObject.getString("queueId"));
        // The lookup matches the text against MusicService.Type constant names, which is the form
        // fromObject writes with name().
        object.setMusicServiceType(EnumHelper.fromName(MusicService.Type.values(), jsonObject.getStringOrEmpty("musicServiceType")));
        object.setMusicResultGroupId(jsonObject.getString("musicResultGroupId"));
        object.setTitle(jsonObject.getString("title"));
        object.setAlbumName(jsonObject.getString("albumName"));
        object.setArtistName(jsonObject.getString("artistName"));
        object.setCoverUrl(jsonObject.getString("coverUrl"));
        object.setVideoUrl(jsonObject.getString("videoUrl"));
        object.setLyricsUrl(jsonObject.getString("lyricsUrl"));
        object.setExternalUrl(jsonObject.getString("externalUrl"));
        // duration is read as an int with getIntValue, matching setIntValue on the write side.
        object.setDuration(jsonObject.getIntValue("duration"));
        // Reads the form that fromObject writes, which is the constant name, such as GO_PLUS,
        // rather than its param go+.
        object.setServicePlan(EnumHelper.fromName(ServicePlan.values(), jsonObject.getStringOrEmpty("servicePlan")));

        return object;
    }

    @Override
    public Song mapObject(com.dralanor.scratch.json.JsonDocument jsonDocument) {
        return toObject(jsonDocument.getObject());
    }

    @Override
    public String objectToString(Song object) {
        return fromObject(object).toString();
    }

    public static class ListMapper extends AbstractBodyMapper<List<Song>> {
        @Override
        public List<Song> mapObject(com.dralanor.scratch.json.JsonDocument jsonDocument) {
            return SongMapper.toList(jsonDocument.getArray());
        }

        @Override
        public String objectToString(List<Song> object) {
            return SongMapper.fromList(object).toString();
        }
    }

    public static JsonObject fromObject(Song o, MutableJsonObject jsonObject) {

        Validate.notNull(jsonObject);
        // Returns null and leaves the passed jsonObject unfilled. Validate.notNull has already run by this
        // point.
        if (o == null) {
            return null;
        }

        jsonObject.setString("id", o.id());
        jsonObject.setString("queueId", o.queueId());
        // A null type passes null to setString instead of calling name() on null; otherwise the
        // constant's name is written.
        jsonObject.setString("musicServiceType", o.musicServiceType() == null ? null : o.musicServiceType().name());
        jsonObject.setString("musicResultGroupId", o.musicResultGroupId());
        jsonObject.setString("title", o.title());
        jsonObject.setString("albumName", o.albumName());
        jsonObject.setString("artistName", o.artistName());
        jsonObject.setString("coverUrl", o.coverUrl());
        jsonObject.setString("videoUrl", o.videoUrl());
        jsonObject.setString("lyricsUrl", o.lyricsUrl());
        jsonObject.setString("externalUrl", o.externalUrl());
        jsonObject.setIntValue("duration", o.duration());
        // Writes name(), so GO_PLUS goes out as GO_PLUS, and the param strings from getParam are
        // not used here.
        jsonObject.setString("servicePlan", o.servicePlan() == null ? null : o.servicePlan().name());

        return jsonObject;
    }
}
