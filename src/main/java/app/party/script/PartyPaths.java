/*
 * Builds server-relative paths of the form /parties/<code>/songs/<id>/... for a song's segments,
 * cover and lyrics, and flattens a song's fields into a map. Each *Url variant only pulls the ids
 * out of the model objects and delegates to the matching *Path method. The leading '/' lets
 * callers such as the cover cache prefix a host.
 */
package app.party.script;

import com.misalia.shared.model.AudioSegment;
import com.misalia.shared.model.Song;

import java.util.HashMap;
import java.util.Map;

public class PartyPaths {
    public static String segmentUrl(Song song, AudioSegment segment, String partyCode) {
        return segmentPath(song.id(), segment.id(), partyCode);
    }

    public static String segmentPath(String songId, String segmentId, String partyCode) {
        return "/parties/" + partyCode + "/songs/" + songId + "/" + "segments" + "/" + segmentId;
    }

    public static String coverUrl(Song song, String partyCode) {
        return coverPath(song.id(), partyCode);
    }

    public static String coverPath(String songId, String partyCode) {
        // Example: song 42 in party ABC gives /parties/ABC/songs/42/cover.
        return "/parties/" + partyCode + "/songs/" + songId + "/" + "cover";
    }

    public static String lyricsUrl(Song song, String partyCode) {
        return lyricsPath(song.id(), partyCode);
    }

    public static String lyricsPath(String songId, String partyCode) {
        return "/parties/" + partyCode + "/songs/" + songId + "/" + "lyrics";
    }

    /**
     * Null field values are stored as they are, and servicePlan is left out entirely when null; a
     * null musicServiceType throws NullPointerException at getName.
     */
    public static Map<String, Object> toMap(Song song) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("songId", song.id());
        map.put("queueId", song.queueId());
        map.put("musicServiceType", song.musicServiceType().getName());
        map.put("title", song.title());
        map.put("albumName", song.albumName());
        map.put("artistName", song.artistName());
        map.put("coverUrl", song.coverUrl());
        map.put("videoUrl", song.videoUrl());
        map.put("lyricsUrl", song.lyricsUrl());
        map.put("externalUrl", song.externalUrl());
        map.put("duration", song.duration());
        if (song.servicePlan() != null) {
            map.put("servicePlan", song.servicePlan().name());
        }
        return map;
    }
}
