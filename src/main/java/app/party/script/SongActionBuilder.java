/*
 * Turns one song and its audio segments into script actions: a song-info action followed by one
 * segment action per segment, placed on consecutive frames from a start frame. nextFrame works as
 * a cursor: each segment action takes its current value and then advances it by the segment's
 * frame count. buildActions finally adds extraFrames, so getNextFrame afterwards gives the frame
 * where the next song starts. setExtraFrames must come before buildActions, because both the
 * song-info span and the final cursor read it.
 */
package app.party.script;

import com.misalia.shared.model.AudioSegment;
import com.misalia.shared.model.Song;
import com.misalia.shared.model.music.MusicService;
import com.misalia.shared.model.script.PartyScriptAction;
import com.misalia.shared.model.script.PartyScriptSegmentActionImpl;
import com.misalia.shared.model.script.PartyScriptSongInfoAction;

import java.util.ArrayList;
import java.util.List;

public class SongActionBuilder {
    private final Song song;
    private final List<AudioSegment> segments;
    private int nextFrame;
    private final String partyCode;
    private int extraFrames = 0;
    private final String queueId;

    public SongActionBuilder(Song song, List<AudioSegment> segments, int startFrame, String partyCode, String queueId) {
        this.song = song;
        this.nextFrame = startFrame;
        this.partyCode = partyCode;
        this.segments = segments;
        this.queueId = queueId;
    }

    private PartyScriptSegmentActionImpl buildSegmentAction(Song song, AudioSegment segment) {
        PartyScriptSegmentActionImpl action = PartyScriptFactory.createSegmentAction(
                song.id(),
                segment.id(),
                PartyPaths.segmentUrl(song, segment, partyCode),
                nextFrame,
                segment.frameCount(),
                segment.aacFrameStartOffset()
        );
        action.setFrameCount(segment.frameCount());
        // Advancing the cursor here places the next segment directly after this one.
        nextFrame += segment.frameCount();
        return action;
    }

    private boolean isStingray() {
        return song.musicServiceType() == MusicService.Type.STINGRAY;
    }

    /**
     * Example: segments of 300 and 200 frames with extraFrames 40 give 540, the span recorded on
     * the song-info action.
     */
    private int totalFrameCount(){
        int frameCount = 0;
        if (segments != null){
            for (AudioSegment segment : segments){
                frameCount += segment.frameCount();
            }
        }
        frameCount+=extraFrames;
        return frameCount;
    }

    public int getNextFrame() {
        return nextFrame;
    }

    public List<PartyScriptAction> buildActions() {
        List<PartyScriptAction> actions = new ArrayList<>();
        // The song-info action starts at the same frame as the first segment. A null or empty
        // cover URL falls back to the party cover path, and only STINGRAY songs get a lyrics URL,
        // always the party lyrics path.
        PartyScriptSongInfoAction songInfo = PartyScriptFactory.createSongInfoAction(
                song.id(),
                queueId,
                song.title(),
                song.coverUrl() != null && !song.coverUrl().isEmpty() ? song.coverUrl() : PartyPaths.coverUrl(song, partyCode),
                song.albumName(),
                song.artistName(),
                song.duration(),
                nextFrame,
                totalFrameCount(),
                song.musicServiceType(),
                song.videoUrl(),
                isStingray() ? PartyPaths.lyricsUrl(song, partyCode) : null,
                song.externalUrl(),
                song.musicResultGroupId(),
                song.servicePlan()
                );
        actions.add(songInfo);
        if (segments != null) {
            for (AudioSegment segment : segments) {
                actions.add(buildSegmentAction(song, segment));
            }
        }
        // Example: start 1000, segments of 300 and 200 frames and extra 40 leave the cursor at
        // 1540.
        nextFrame += extraFrames;
        return actions;
    }

    public void setExtraFrames(int extraFrames) {
        this.extraFrames = extraFrames;
    }


}
