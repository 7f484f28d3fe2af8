/*
 * Turns a queue into a party script with one part of timed actions. build() walks the queue's
 * songs in order. It hands each song that has audio segments to PartyScriptSongActionsBuilder and
 * appends the returned actions to the shared part, carrying ampSequence forward so each song
 * starts where the previous one ended. buildPausedScript instead makes a part with song-info,
 * pause and segment actions. Both methods stamp a time-based etag. The script is created once in
 * the constructor, so each further call adds another part to it.
 */
package com.misalia.shared.model.script;

import com.misalia.shared.model.AudioSegment;
import com.misalia.shared.model.Queue;
import com.misalia.shared.model.Song;

import java.util.ArrayList;
import java.util.List;

public class PartyScriptBuilder {
    private Queue queue;
    private String partyCode;
    private int ampSequence;
    private PartyScriptImpl partyScript;
    private PartyScriptPartImpl part;

    public PartyScriptBuilder(int ampSequence, final Queue queue, final String partyCode) {
        this.queue = queue;
        this.partyCode = partyCode;
        this.ampSequence = ampSequence;
        this.partyScript = PartyScriptFactory.createPartyScript();
    }

    public PartyScript build() {
        part = PartyScriptFactory.createPart(ampSequence, 0);
        for (final Song song: queue.songs()) {
            // Songs without audio segments are skipped entirely, with no song-info action and no
            // advance of ampSequence.
            if (queue.songHasAudioSegments(song)) {
                AddSongActions(song);
            }
        }
        // The part's frame count becomes the sequence reached after all songs; starting at 100
        // with segments of 30 and 20 frames gives 150.
        part.setFrameCount(ampSequence);
        partyScript.parts().add(part);
        partyScript.setEtag(Long.toString(System.currentTimeMillis()));
        return partyScript;
    }

    /**
     * Unlike build(), this uses the song's own cover and lyrics URLs rather than party paths, and
     * it leaves ampSequence unchanged.
     */
    public PartyScript buildPausedScript(Song song, AudioSegment segment, int offset) {
        List<PartyScriptAction> actions = new ArrayList<>();

        // Create the initial Ampme party script part
        part = PartyScriptFactory.createPart(ampSequence, 0);

        // Add song info action
        actions.add(PartyScriptFactory.createSongInfoAction(
                song.id(),
                song.title(),
                song.coverUrl(),
                song.albumName(),
                song.artistName(),
                song.duration(),
                ampSequence,
                0,
                song.musicServiceType(),
                song.videoUrl(),
                song.lyricsUrl()));

        // Add pause player action
        actions.add(PartyScriptFactory.createPlayerAction(PartyScriptPlayerAction.Action.PAUSE, ampSequence, offset));

        // Add song audio segment action
        final String audioSegmentURI = new PartyScriptSongHelper().songAudioSegmentURI(song, segment, partyCode);

        // The offset is passed as this action's amp sequence, together with the segment's full
        // frame count.
        actions.add(PartyScriptFactory.createSegmentAction(
                                            song.id(),
                                            segment.id(),
                                            audioSegmentURI,
                                            offset,
                                            segment.frameCount(),
                                            segment.aacFrameStartOffset()));

        part.setActions(actions);

        // Add the part to the script
        partyScript.parts().add(part);
        partyScript.setEtag(Long.toString(System.currentTimeMillis()));

        return partyScript;
    }

    private void AddSongActions(final Song song) {
        List<AudioSegment> songAudioSegments = queue.audioSegments(song);

        PartyScriptSongActionsBuilder actionsBuilder =
                new PartyScriptSongActionsBuilder(song, songAudioSegments, ampSequence, partyCode);
        List<PartyScriptAction> songActions = actionsBuilder.build();
        // Must be read after build(), which advances the sequence by the song's total segment
        // frames.
        ampSequence = actionsBuilder.ampSequence();
        part.actions().addAll(songActions);
    }
}
