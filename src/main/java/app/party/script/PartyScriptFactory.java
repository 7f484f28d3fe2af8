/*
 * Static constructors for party-script model objects: song-info and segment actions, a script and
 * a part. Each fills a fresh implementation object from its arguments and a fixed action type, and
 * stores the start frame as the amp sequence. Scripts and parts get new mutable ArrayLists, so
 * builders can add parts and actions to them directly.
 */
package app.party.script;

import com.misalia.shared.model.ServicePlan;
import com.misalia.shared.model.music.MusicService;
import com.misalia.shared.model.script.PartyScriptAction;
import com.misalia.shared.model.script.PartyScriptImpl;
import com.misalia.shared.model.script.PartyScriptPartImpl;
import com.misalia.shared.model.script.PartyScriptSegmentActionImpl;
import com.misalia.shared.model.script.PartyScriptSongInfoActionImpl;

import java.util.ArrayList;

public class PartyScriptFactory {

    /**
     * Arguments map one-to-one onto setters and nulls are stored as given; frame is the song's
     * start frame and frameCount its span, which SongActionBuilder computes as the segment frames
     * plus the extra frames.
     */
    public static PartyScriptSongInfoActionImpl createSongInfoAction(String songId, String queueId, String songName, String coverUrl,
                                                                     String albumName, String artistName, int duration, int frame, int frameCount,
                                                                     MusicService.Type musicServiceType, String videoURL, String lyricsURL, String externalURL, String musicResultGroupId, ServicePlan servicePlan) {
        PartyScriptSongInfoActionImpl action = new PartyScriptSongInfoActionImpl();
        action.setSongId(songId);
        action.setQueueId(queueId);
        action.setCoverURL(coverUrl);
        action.setAlbumName(albumName);
        action.setArtistName(artistName);
        action.setSongName(songName);
        action.setDuration(duration);
        action.setMusicService(musicServiceType);
        action.setType(PartyScriptAction.Type.SONGINFO);
        action.setAmpSequence(frame);
        action.setFrameCount(frameCount);
        action.setVideoURL(videoURL);
        action.setLyricsURL(lyricsURL);
        action.setExternalUrl(externalURL);
        action.setMusicResultGroupId(musicResultGroupId);
        action.setServicePlan(servicePlan);

        return action;
    }

    /**
     * startOffset is stored as the AAC frame start offset; in the shown callers uri is a
     * server-relative path from PartyPaths.
     */
    public static PartyScriptSegmentActionImpl createSegmentAction(String songId, String segmentId, String uri, int frame, int frameCount, int startOffset) {
        PartyScriptSegmentActionImpl action = new PartyScriptSegmentActionImpl();
        action.setSongId(songId);
        action.setSegmentId(segmentId);
        action.setUri(uri);
        action.setType(PartyScriptAction.Type.SEGMENT);
        action.setAmpSequence(frame);
        action.setFrameCount(frameCount);
        action.setAacFrameStartOffset(startOffset);

        return action;
    }

    public static PartyScriptImpl createScript() {
        PartyScriptImpl script = new PartyScriptImpl();
        // A mutable list is required because PartyScriptBuilder.build adds the finished part to
        // it.
        script.setParts(new ArrayList<>());
        return script;
    }

    public static PartyScriptPartImpl createPart(int frame, int frameCount) {
        PartyScriptPartImpl part = new PartyScriptPartImpl();
        part.setAmpSequence(frame);
        part.setFrameCount(frameCount);
        // Builders append actions to this list with addAll, so it must be mutable.
        part.setActions(new ArrayList<>());
        return part;
    }
}
