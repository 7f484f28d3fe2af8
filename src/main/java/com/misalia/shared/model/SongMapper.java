package com.misalia.shared.model;

import com.misalia.shared.model.music.MusicService;
import com.dralanor.scratch.c.f_2;
import com.dralanor.scratch.c.l_2;
import com.dralanor.scratch.http.e_2;
import com.dralanor.scratch.json.a;
import com.dralanor.scratch.json.c_2;
import com.dralanor.scratch.json.g_2;
import com.dralanor.scratch.json.h_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Converts Song to and from JSON. Enum fields are written with name(), so ServicePlan.GO_PLUS is
 * stored as "GO_PLUS", not as its param "go+". Reading must use the same constant names.
 */
public class SongMapper extends e_2<Song> {
    public static a fromList(List<Song> list) {
        if (list == null) return null;
        g_2 jsonArray = com.dralanor.scratch.a.e().a();
        for (Song item : list) {
            jsonArray.b(fromObject(item));
        }
        return jsonArray;
    }

    public static c_2 fromObject(Song o) {
        return fromObject(o, com.dralanor.scratch.a.e().b());
    }

    public static List<Song> toList(a jsonArray) {
        // A null array gives null, and an empty array gives an empty unmodifiable list.
        if (jsonArray == null) return null;
        List<Song> list = new ArrayList<Song>();
        for (int i = 0, c = jsonArray.size(); i < c; i++) {
            list.add(toObject(jsonArray.a(i)));
        }
        return Collections.unmodifiableList(list);
    }

    public static Song toObject(c_2 jsonObject) {
        if (jsonObject == null) return null;

        SongImpl object = new SongImpl();
        object.setId(jsonObject.p("id"));
        object.setQueueId(jsonObject.p("queueId"));
        // Looks the value up among the constant names that fromObject writes with name().
        object.setMusicServiceType(f_2.a(MusicService.Type.values(), jsonObject.y("musicServiceType")));
        object.setMusicResultGroupId(jsonObject.p("musicResultGroupId"));
        object.setTitle(jsonObject.p("title"));
        object.setAlbumName(jsonObject.p("albumName"));
        object.setArtistName(jsonObject.p("artistName"));
        object.setCoverUrl(jsonObject.p("coverUrl"));
        object.setVideoUrl(jsonObject.p("videoUrl"));
        object.setLyricsUrl(jsonObject.p("lyricsUrl"));
        object.setExternalUrl(jsonObject.p("externalUrl"));
        object.setDuration(jsonObject.x("duration"));
        object.setServicePlan(f_2.a(ServicePlan.values(), jsonObject.y("servicePlan")));

        return object;
    }

    @Override
    public Song mapObject(com.dralanor.scratch.c.u.f_2 jsonDocument) {
        return toObject(jsonDocument.a());
    }

    @Override
    public String objectToString(Song object) {
        return fromObject(object).toString();
    }

    public static class ListMapper extends e_2<List<Song>> {
        @Override
        public List<Song> mapObject(com.dralanor.scratch.c.u.f_2 jsonDocument) {
            return SongMapper.toList(jsonDocument.b());
        }

        @Override
        public String objectToString(List<Song> object) {
            // The list must not be null: fromList returns null, and toString would then throw.
            return SongMapper.fromList(object).toString();
        }
    }

    public static c_2 fromObject(Song o, h_2 jsonObject) {

        l_2.e(jsonObject);
        // Returns null and leaves the passed jsonObject unfilled. l_2.e has already run by this
        // point.
        if (o == null) {
            return null;
        }

        jsonObject.t("id", o.id());
        jsonObject.t("queueId", o.queueId());
        // A null enum is written as null, so name() is never called on it.
        jsonObject.t("musicServiceType", o.musicServiceType() == null ? null : o.musicServiceType().name());
        jsonObject.t("musicResultGroupId", o.musicResultGroupId());
        jsonObject.t("title", o.title());
        jsonObject.t("albumName", o.albumName());
        jsonObject.t("artistName", o.artistName());
        jsonObject.t("coverUrl", o.coverUrl());
        jsonObject.t("videoUrl", o.videoUrl());
        jsonObject.t("lyricsUrl", o.lyricsUrl());
        jsonObject.t("externalUrl", o.externalUrl());
        jsonObject.s("duration", o.duration());
        jsonObject.t("servicePlan", o.servicePlan() == null ? null : o.servicePlan().name());

        return jsonObject;
    }
}
