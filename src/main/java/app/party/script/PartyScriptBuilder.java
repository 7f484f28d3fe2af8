/*
 * Assembles a single-part party script from queue items and tracks the frame where the last added
 * song ends. startPart must run before any add call, because part is null until then. Each add
 * builds the song's actions with a SongActionBuilder, appends them to the part and moves
 * frameCount to that song's end. build sets the part's frame count to that final frame, attaches
 * the part and stamps an etag.
 */
package app.party.script;

import com.misalia.shared.model.AudioSegment;
import com.misalia.shared.model.Song;
import com.misalia.shared.model.script.PartyScript;
import com.misalia.shared.model.script.PartyScriptAction;
import com.misalia.shared.model.script.PartyScriptImpl;
import com.misalia.shared.model.script.PartyScriptPartImpl;

import app.social.party.item.QueueItem;

import java.util.Collections;
import java.util.List;

public class PartyScriptBuilder {
    private int frameCount;
    private PartyScriptPartImpl part;
    private PartyScriptImpl script;
    private String partyCode;
    private SegmentSource segmentSource;

    public PartyScriptBuilder(int initialFrameCount, SegmentSource segmentSource, String partyCode) {
        this.segmentSource = segmentSource;
        this.partyCode = partyCode;
        this.frameCount = initialFrameCount;
        this.script = PartyScriptFactory.createScript();
    }

    public void addSong(QueueItem song, int startFrame, int extraFrames) {
        // With an empty segment list the song yields only a song-info action and moves the frame
        // by extraFrames alone; the startFrame argument, not the tracked frameCount, decides where
        // it begins.
        SongActionBuilder actionBuilder = new SongActionBuilder(song.getSong(), Collections.emptyList(), startFrame, partyCode, song.key());
        actionBuilder.setExtraFrames(extraFrames);
        List<PartyScriptAction> actions = actionBuilder.buildActions();
        frameCount = actionBuilder.getNextFrame();
        part.actions().addAll(actions);
    }

    public void addSongWithSegments(QueueItem song, int startFrame, int extraFrames) {
        // Segments are loaded synchronously through the injected source, once for each song added.
        List<AudioSegment> segments = segmentSource.loadSegments(song.getSong());
        SongActionBuilder actionBuilder = new SongActionBuilder(song.getSong(), segments, startFrame, partyCode, song.key());
        actionBuilder.setExtraFrames(extraFrames);
        List<PartyScriptAction> actions = actionBuilder.buildActions();
        frameCount = actionBuilder.getNextFrame();
        part.actions().addAll(actions);
    }

    public void startPart() {
        // The part begins at the current frameCount with a frame count of 0, which build
        // overwrites.
        part = PartyScriptFactory.createPart(frameCount, 0);
    }

    public PartyScript build() {
        part.setFrameCount(frameCount);
        script.parts().add(part);
        // The etag is the current time in milliseconds as a string, so it changes with every
        // build.
        script.setEtag(Long.toString(System.currentTimeMillis()));
        return script;
    }

    public interface SegmentSource {
        List<AudioSegment> loadSegments(Song song);
    }
}
