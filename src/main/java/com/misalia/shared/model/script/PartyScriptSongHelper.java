/*
 * Each Song or AudioSegment overload reads the ids and delegates to its string overload. That
 * overload joins them into a relative path by plain concatenation, with no encoding and no null
 * checks.
 */
package com.misalia.shared.model.script;

import com.misalia.shared.model.AudioSegment;
import com.misalia.shared.model.Song;

/**
 * Helper class for convert song IDs and segment IDs into their URIs, hiding the URI scheme.
 */
public class PartyScriptSongHelper {
    public String songAudioSegmentURI(final Song song,
                                      final AudioSegment audioSegment,
                                      final String partyCode) {
        return songAudioSegmentURI(song.id(), audioSegment.id(), partyCode);
    }

    public String songAudioSegmentURI(final String songId,
                                      final String audioSegmentId,
                                      final String partyCode) {
        // Party ab, song s1 and segment g2 give /parties/ab/songs/s1/segments/g2; a null part
        // appears as the text null.
        return "/parties/" + partyCode + "/songs/" + songId + "/segments/" + audioSegmentId;
    }

    public String songCoverURI(final Song song, final String partyCode) {
        return songCoverURI(song.id(), partyCode);
    }

    public String songCoverURI(final String songId, final String partyCode) {
        // Same scheme ending in /cover, which PartyScriptSongActionsBuilder uses for each song's
        // info action.
        return "/parties/" + partyCode + "/songs/" + songId + "/cover";
    }

    public String songLyricsURI(final Song song, final String partyCode) {
        return songLyricsURI(song.id(), partyCode);
    }

    public String songLyricsURI(final String songId, final String partyCode) {
        return "/parties/" + partyCode + "/songs/" + songId + "/lyrics";
    }
}
