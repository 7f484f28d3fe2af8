/*
 * Converts MusicResult objects to and from JSON through the scratch JSON API, with static helpers
 * for single objects and lists that the instance methods and the nested ListMapper delegate to.
 * toObject reads every key into a new MusicResultImpl through its setters, and fromObject writes
 * the same keys back, recursing through the results key so nested children travel in both
 * directions. Enum fields are written with name() and read back through EnumHelper.fromName. A
 * null input object or array yields null rather than an empty result.
 */
package com.misalia.shared.model.music;

import com.dralanor.scratch.ScratchConfiguration;
import com.dralanor.scratch.core.EnumHelper;
import com.misalia.shared.model.ServicePlan;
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

public class MusicResultMapper extends AbstractBodyMapper<MusicResult> {

    /**
     * Body mapper for a top-level JSON array of results, reusing the static list helpers.
     */
    public static class ListMapper extends AbstractBodyMapper<List<MusicResult>> {
        @Override
        public List<MusicResult> mapObject(JsonDocument document) {
            return MusicResultMapper.toList(document.getArray());
        }

        @Override
        public String objectToString(List<MusicResult> list) {
            return MusicResultMapper.fromList(list).toString();
        }

    }

    /**
     * Encodes each element in order into a fresh array from the configured factory; a null list
     * gives null, an empty list gives an empty array.
     */
    public static JsonArray fromList(List<MusicResult> list) {
        if (list == null) {
            return null;
        }
        MutableJsonArray jsonArray = ScratchConfiguration.getJsonFactory().create2();
        for (MusicResult o : list) {
            jsonArray.addObject(fromObject(o));
        }
        return jsonArray;
    }

    public static JsonObject fromObject(MusicResult o) {
        return fromObject(o, ScratchConfiguration.getJsonFactory().create());
    }

    /**
     * Decodes each entry in index order and returns an unmodifiable view, so callers cannot add or
     * remove results afterwards; a null array gives null.
     */
    public static List<MusicResult> toList(JsonArray jsonArray) {
        if (jsonArray == null) {
            return null;
        }
        List<MusicResult> list = new ArrayList<MusicResult>();
        for (int i = 0; i < jsonArray.size(); i++) {
            list.add(toObject(jsonArray.getObject(i)));
        }
        return Collections.unmodifiableList(list);
    }

    /**
     * A null object gives null. The keys read here must match the ones written in fromObject(o,
     * jsonObject) for a round trip to rebuild an equal MusicResultImpl.
     */
    public static MusicResult toObject(JsonObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }

        MusicResultImpl musicResult = new MusicResultImpl();
        musicResult.setId(jsonObject.getString("id"));
        musicResult.setQueueId(jsonObject.getString("queueId"));
        // getStringOrEmpty hands EnumHelper an empty string rather than null when the key is
        // absent; fromObject writes this value with name(), so it is the constant name such as
        // SPOTIFY, not the lowercase spotify.
        musicResult.setMusicServiceType(EnumHelper.fromName(MusicService.Type.values(), jsonObject.getStringOrEmpty("musicServiceType")));
        musicResult.setMusicResultGroupId(jsonObject.getString("musicResultGroupId"));
        musicResult.setTitle(jsonObject.getString("title"));
        musicResult.setAlbumName(jsonObject.getString("albumName"));
        musicResult.setArtistName(jsonObject.getString("artistName"));
        musicResult.setCoverUrl(jsonObject.getString("coverUrl"));
        musicResult.setVideoUrl(jsonObject.getString("videoUrl"));
        musicResult.setLyricsUrl(jsonObject.getString("lyricsUrl"));
        musicResult.setExternalUrl(jsonObject.getString("externalUrl"));
        musicResult.setDuration(jsonObject.getIntValue("duration"));
        musicResult.setServicePlan(EnumHelper.fromName(ServicePlan.values(), jsonObject.getStringOrEmpty("servicePlan")));
        musicResult.setDescription(jsonObject.getString("description"));
        // Recurses through toList, so nested children are decoded the same way and also come back
        // as an unmodifiable list.
        musicResult.setResults(MusicResultMapper.toList(jsonObject.getArray("results")));
        musicResult.setFetchResultsUrl(jsonObject.getString("fetchResultsUrl"));
        musicResult.setTotalResults(jsonObject.getIntValue("totalResults"));
        musicResult.setTimesPlayed(jsonObject.getIntValue("timesPlayed"));
        musicResult.setFollowersCount(jsonObject.getIntValue("followersCount"));
        musicResult.setPlayable(jsonObject.getBooleanValue("playable"));
        musicResult.setExplorable(jsonObject.getBooleanValue("explorable"));
        musicResult.setFromSearch(jsonObject.getBooleanValue("fromSearch"));
        return musicResult;
    }

    @Override
    public MusicResult mapObject(JsonDocument document) {
        return MusicResultMapper.toObject(document.getObject());
    }

    @Override
    public String objectToString(MusicResult o) {
        return MusicResultMapper.fromObject(o).toString();
    }

    /**
     * Fills a target supplied by the caller. Validate.notNull checks the target before o is looked
     * at, so the target must be non-null even when o is null; a null o then returns null and
     * leaves the target untouched.
     */
    public static JsonObject fromObject(MusicResult o, MutableJsonObject jsonObject) {
        Validate.notNull(jsonObject);
        if (o == null) {
            return null;
        }
        jsonObject.setString("id", o.id());
        jsonObject.setString("queueId", o.queueId());
        // A null enum is written as a null string, otherwise as the constant name.
        jsonObject.setString("musicServiceType", (o.musicServiceType() != null) ? o.musicServiceType().name() : null);
        jsonObject.setString("musicResultGroupId", o.musicResultGroupId());
        jsonObject.setString("title", o.title());
        jsonObject.setString("albumName", o.albumName());
        jsonObject.setString("artistName", o.artistName());
        jsonObject.setString("coverUrl", o.coverUrl());
        jsonObject.setString("videoUrl", o.videoUrl());
        jsonObject.setString("lyricsUrl", o.lyricsUrl());
        jsonObject.setString("externalUrl", o.externalUrl());
        jsonObject.setIntValue("duration", o.duration());
        jsonObject.setString("servicePlan", (o.servicePlan() != null) ? o.servicePlan().name() : null);
        jsonObject.setString("description", o.description());
        jsonObject.setArray("results", MusicResultMapper.fromList(o.results()));
        jsonObject.setString("fetchResultsUrl", o.fetchResultsUrl());
        jsonObject.setIntValue("totalResults", o.totalResults());
        jsonObject.setIntValue("timesPlayed", o.timesPlayed());
        jsonObject.setIntValue("followersCount", o.followersCount());
        jsonObject.setBooleanValue("playable", o.playable());
        jsonObject.setBooleanValue("explorable", o.explorable());
        jsonObject.setBooleanValue("fromSearch", o.fromSearch());
        return jsonObject;
    }

}
