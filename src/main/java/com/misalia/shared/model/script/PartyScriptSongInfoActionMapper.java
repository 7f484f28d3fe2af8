/*
 * Converts song-info actions between the scratch library's JSON objects and
 * PartyScriptSongInfoActionImpl. toObject reads every key into a setter and fromObject writes
 * every accessor back under the same key, so a round trip keeps all sixteen fields; fromList and
 * toList apply these per element. Null input gives null at each level, and the instance methods
 * and the nested ListMapper expose the static conversions as AbstractBodyMapper body mappers.
 */
package com.misalia.shared.model.script;

import com.dralanor.scratch.ScratchConfiguration;
import com.dralanor.scratch.core.EnumHelper;
import com.misalia.shared.model.ServicePlan;
import com.misalia.shared.model.music.MusicService;
import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.json.JsonArray;
import com.dralanor.scratch.json.JsonDocument;
import com.dralanor.scratch.json.JsonObject;
import com.dralanor.scratch.json.MutableJsonArray;
import com.dralanor.scratch.json.MutableJsonObject;
import com.dralanor.scratch.http.AbstractBodyMapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PartyScriptSongInfoActionMapper extends AbstractBodyMapper<PartyScriptSongInfoAction> {
    public static JsonArray fromList(List<PartyScriptSongInfoAction> list) {
        if (list == null) {
            return null;
        }
        // New mutable array from the factory held by ScratchConfiguration on every call.
        MutableJsonArray jsonArray = ScratchConfiguration.getJsonFactory().create2();
        for (PartyScriptSongInfoAction o : list) {
            jsonArray.addObject(fromObject(o));
        }
        return jsonArray;
    }

    public static JsonObject fromObject(PartyScriptSongInfoAction obj) {
        // Convenience overload that writes into a fresh mutable object from the configured
        // factory.
        return fromObject(obj, ScratchConfiguration.getJsonFactory().create());
    }

    public static List<PartyScriptSongInfoAction> toList(JsonArray array) {
        if (array == null) {
            return null;
        }

        List<PartyScriptSongInfoAction> list = new ArrayList<PartyScriptSongInfoAction>();
        for (int i = 0; i < array.size(); i++) {
            list.add(toObject(array.getObject(i)));
        }
        // Read-only view: callers cannot add, remove or replace elements.
        return Collections.unmodifiableList(list);
    }

    /**
     * Builds a new PartyScriptSongInfoActionImpl per call; a null JSON object yields null instead
     * of an empty action.
     */
    public static PartyScriptSongInfoAction toObject(JsonObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        PartyScriptSongInfoActionImpl obj = new PartyScriptSongInfoActionImpl();
        // The JSON key strings must match those written in fromObject letter for letter, including
        // the mixed casing of coverURL and externalUrl, or a field written by one side is not read
        // by the other.
        obj.setAmpSequence(jsonObject.getIntValue("ampSequence"));
        obj.setFrameCount(jsonObject.getIntValue("frameCount"));
        // Each of the three enum fields (type, musicService, servicePlan) is looked up by constant
        // name in its enum's values(), matching the name() form fromObject writes.
        obj.setType(EnumHelper.fromName(PartyScriptAction.Type.values(), jsonObject.getStringOrEmpty("type")));
        obj.setQueueId(jsonObject.getString("queueId"));
        obj.setCoverURL(jsonObject.getString("coverURL"));
        obj.setVideoURL(jsonObject.getString("videoURL"));
        obj.setLyricsURL(jsonObject.getString("lyricsURL"));
        obj.setExternalUrl(jsonObject.getString("externalUrl"));
        obj.setAlbumName(jsonObject.getString("albumName"));
        obj.setArtistName(jsonObject.getString("artistName"));
        obj.setSongName(jsonObject.getString("songName"));
        obj.setDuration(jsonObject.getIntValue("duration"));
        obj.setSongId(jsonObject.getString("songId"));
        obj.setMusicService(EnumHelper.fromName(MusicService.Type.values(), jsonObject.getStringOrEmpty("musicService")));
        obj.setMusicResultGroupId(jsonObject.getString("musicResultGroupId"));
        obj.setServicePlan(EnumHelper.fromName(ServicePlan.values(), jsonObject.getStringOrEmpty("servicePlan")));
        return obj;
    }

    @Override
    public PartyScriptSongInfoAction mapObject(JsonDocument document) {
        return PartyScriptSongInfoActionMapper.toObject(document.getObject());
    }

    @Override
    public String objectToString(PartyScriptSongInfoAction obj) {
        return fromObject(obj).toString();
    }

    public static JsonObject fromObject(PartyScriptSongInfoAction obj, MutableJsonObject json) {
        // The target is validated before obj is checked, so a null json is rejected even when obj
        // is null.
        Validate.notNull(json);
        if (obj == null) {
            return null;
        }
        json.setIntValue("ampSequence", obj.ampSequence());
        json.setIntValue("frameCount", obj.frameCount());
        // Enum fields are written with name() behind a null guard, so an unset enum is passed on
        // as null instead of throwing.
        json.setString("type", (obj.type() != null ? obj.type().name() : null));
        json.setString("queueId", obj.queueId());
        json.setString("coverURL", obj.coverURL());
        json.setString("videoURL", obj.videoURL());
        json.setString("lyricsURL", obj.lyricsURL());
        json.setString("externalUrl", obj.externalUrl());
        json.setString("albumName", obj.albumName());
        json.setString("artistName", obj.artistName());
        json.setString("songName", obj.songName());
        json.setIntValue("duration", obj.duration());
        json.setString("songId", obj.songId());
        json.setString("musicService", (obj.musicService() != null ? obj.musicService().name() : null));
        json.setString("musicResultGroupId", obj.musicResultGroupId());
        json.setString("servicePlan", (obj.servicePlan() != null ? obj.servicePlan().name() : null));
        return json;
    }

    /**
     * Handles array bodies by delegating to the outer mapper's static toList and fromList.
     */
    public static class ListMapper extends AbstractBodyMapper<List<PartyScriptSongInfoAction>> {
        @Override
        public List<PartyScriptSongInfoAction> mapObject(JsonDocument document) {
            return PartyScriptSongInfoActionMapper.toList(document.getArray());
        }

        @Override
        public String objectToString(List<PartyScriptSongInfoAction> objList) {
            return PartyScriptSongInfoActionMapper.fromList(objList).toString();
        }
    }
}
