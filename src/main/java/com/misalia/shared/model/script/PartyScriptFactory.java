/*
 * Static constructors for party script objects and their actions. Each one fills a new
 * implementation object through its setters and stamps actions with the type tag that
 * PartyScriptHelper later checks before casting. The script and part constructors start with empty
 * mutable lists, because PartyScriptBuilder adds parts and actions to them in place.
 * createSongFromSongInfo goes the other way, rebuilding a Song from a song-info action.
 */
package com.misalia.shared.model.script;

import com.misalia.shared.model.Song;
import com.misalia.shared.model.SongImpl;
import com.misalia.shared.model.music.MusicService;

import java.util.ArrayList;

public class PartyScriptFactory {

    public static PartyScriptImpl createPartyScript() {
        PartyScriptImpl partyScript = new PartyScriptImpl();
        // This must be a mutable list, since the builders call parts().add on it.
        partyScript.setParts(new ArrayList<PartyScriptPart>());
        return partyScript;
    }

    public static PartyScriptPartImpl createPart(int ampSequence, int frameCount) {
        PartyScriptPartImpl part = new PartyScriptPartImpl();
        part.setAmpSequence(ampSequence);
        part.setFrameCount(frameCount);
        // This must be a mutable list, since PartyScriptBuilder appends each song's actions with
        // addAll.
        part.setActions(new ArrayList<PartyScriptAction>());

        return part;
    }

    public static PartyScriptSegmentActionImpl createSegmentAction(final String songId,
                                                            final String segmentId,
                                                            final String uri, int ampSequence,
                                                            int frameCount,
                                                            int aacFrameStartOffset) {
        PartyScriptSegmentActionImpl segmentAction = new PartyScriptSegmentActionImpl();
        segmentAction.setSongId(songId);
        segmentAction.setSegmentId(segmentId);
        segmentAction.setUri(uri);
        // The SEGMENT tag is what lets PartyScriptHelper cast this action to
        // PartyScriptSegmentAction.
        segmentAction.setType(PartyScriptAction.Type.SEGMENT);
        segmentAction.setAmpSequence(ampSequence);
        segmentAction.setFrameCount(frameCount);
        segmentAction.setAacFrameStartOffset(aacFrameStartOffset);

        return segmentAction;
    }

    /**
     * Parameters map one to one onto setters. frameCount is the total frames the song spans when
     * called from PartyScriptSongActionsBuilder, and 0 when called from buildPausedScript.
     */
    public static PartyScriptSongInfoActionImpl createSongInfoAction(final String songId,
                                              final String songName,
                                              final String coverUrl,
                                              final String albumName,
                                              final String artistName,
                                              final int    duration,
                                              int    ampSequence,
                                              int    frameCount,
                                              MusicService.Type musicServiceType,
                                              String videoURL,
                                              String lyricsURL) {
        PartyScriptSongInfoActionImpl songInfoAction = new PartyScriptSongInfoActionImpl();
        songInfoAction.setSongId(songId);
        songInfoAction.setCoverURL(coverUrl);
        songInfoAction.setAlbumName(albumName);
        songInfoAction.setArtistName(artistName);
        songInfoAction.setSongName(songName);
        songInfoAction.setDuration(duration);
        songInfoAction.setMusicService(musicServiceType);
        songInfoAction.setType(PartyScriptAction.Type.SONGINFO);
        songInfoAction.setAmpSequence(ampSequence);
        songInfoAction.setFrameCount(frameCount);
        songInfoAction.setVideoURL(videoURL);
        songInfoAction.setLyricsURL(lyricsURL);

        return songInfoAction;
    }

    public static PartyScriptPlayerActionImpl createPlayerAction(
            PartyScriptPlayerAction.Action action,
            int ampSequence, int frameCount)
    {
        PartyScriptPlayerActionImpl playerAction = new PartyScriptPlayerActionImpl();
        playerAction.setAction(action);
        // PartyScriptHelper.isPartyScriptPaused looks for this PLAYER tag paired with a PAUSE
        // action.
        playerAction.setType(PartyScriptAction.Type.PLAYER);
        playerAction.setAmpSequence(ampSequence);
        playerAction.setFrameCount(frameCount);

        return playerAction;
    }

    /**
     * Copies each descriptive field back into a new SongImpl; the action's type, amp sequence and
     * frame count are not carried over. The cover URL is whatever the action holds, which may be a
     * party path rather than the song's own URL.
     */
    public static Song createSongFromSongInfo(PartyScriptSongInfoAction songInfoAction) {
        SongImpl song = new SongImpl();
        song.setId(songInfoAction.songId());
        song.setMusicServiceType(songInfoAction.musicService());
        song.setTitle(songInfoAction.songName());
        song.setAlbumName(songInfoAction.albumName());
        song.setArtistName(songInfoAction.artistName());
        song.setCoverUrl(songInfoAction.coverURL());
        song.setVideoUrl(songInfoAction.videoURL());
        song.setLyricsUrl(songInfoAction.lyricsURL());
        song.setDuration(songInfoAction.duration());

        return song;
    }
}
