/*
 * Produces one song's actions for a party script: a song-info action at the starting sequence,
 * then one segment action per audio segment, placed back to back. Cover and lyrics become party
 * paths through PartyScriptSongHelper. The ampSequence field advances as segment actions are
 * built, and ampSequence() exposes where the song ends so PartyScriptBuilder can start the next
 * song there.
 */
package com.misalia.shared.model.script;

import com.misalia.shared.model.AudioSegment;
import com.misalia.shared.model.Song;
import com.misalia.shared.model.music.MusicService;

import java.util.ArrayList;
import java.util.List;

public class PartyScriptSongActionsBuilder {

    private final Song song;
    private final String partyCode;
    private int ampSequence;
    private final List<AudioSegment> audioSegments;

    public PartyScriptSongActionsBuilder(Song song,
                                         List<AudioSegment> audioSegments,
                                         int ampSequence,
                                         final String partyCode) {
        this.song = song;
        this.ampSequence = ampSequence;
        this.partyCode = partyCode;
        this.audioSegments = audioSegments;
    }

    public List<PartyScriptAction> build() {
        List<PartyScriptAction> actions = new ArrayList<>();

        // Build a song info action
        String songCoverURI = new PartyScriptSongHelper().songCoverURI(song, partyCode);

        String lyricsURL = null;
        if (songHasLyrics()) {
            lyricsURL = new PartyScriptSongHelper().songLyricsURI(song, partyCode);
        }

        // Built before the segment loop so that it takes the song's starting sequence, not the
        // advanced one.
        actions.add(PartyScriptFactory.createSongInfoAction(
                song.id(),
                song.title(),
                songCoverURI,
                song.albumName(),
                song.artistName(),
                song.duration(),
                this.ampSequence,
                songTotalFrameCount(),
                song.musicServiceType(),
                song.videoUrl(),
                lyricsURL));

        // Add audio segments actions
        if (audioSegments != null) {
            // Segments keep list order. Starting at 100 with segments of 30 and 20 frames, the
            // actions sit at 100 and 130, the sequence ends at 150, and the song info reports 50
            // frames.
            for (final AudioSegment segment: audioSegments) {
                actions.add(buildSongAudioSegmentAction(song, segment));
            }
        }

        return actions;
    }

    private boolean songHasLyrics() {
        // Only Stingray songs have lyrics.
        return song.musicServiceType() == MusicService.Type.STINGRAY;
    }

    /**
     * Null segments give 0, and build() then returns only the song-info action.
     */
    private int songTotalFrameCount() {
        int frameCount = 0;
        if (audioSegments != null) {
            for (AudioSegment segment: audioSegments) {
                frameCount += segment.frameCount();
            }
        }
        return frameCount;
    }

    private PartyScriptSegmentActionImpl buildSongAudioSegmentAction(final Song song,
                                                            final AudioSegment audioSegment) {
        final String audioSegmentURI = new PartyScriptSongHelper().songAudioSegmentURI(song, audioSegment, partyCode);

        PartyScriptSegmentActionImpl segmentAction = PartyScriptFactory.createSegmentAction(song.id(),
                audioSegment.id(), audioSegmentURI, ampSequence,
                audioSegment.frameCount(), audioSegment.aacFrameStartOffset());

        segmentAction.setFrameCount(audioSegment.frameCount());

        // Advanced after the action is created, so the action records its start position.
        ampSequence += audioSegment.frameCount();

        return segmentAction;
    }

    /**
     * Holds the constructor value until build() runs, and the position after the song's last frame
     * once it has.
     */
    public int ampSequence() {
        return ampSequence;
    }
}
