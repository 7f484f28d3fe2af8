/*
 * Looks up actions in a party script by frame. It flattens every part's actions in order and
 * returns the first song-info action and the first segment action that cover a frame, paired as an
 * ActionPair. It also rebuilds a Song from a song-info action. A null script or part list yields
 * no actions, so lookups then return null.
 */
package app.party.script;

import com.misalia.shared.model.Song;
import com.misalia.shared.model.SongImpl;
import com.misalia.shared.model.script.PartyScript;
import com.misalia.shared.model.script.PartyScriptAction;
import com.misalia.shared.model.script.PartyScriptPart;
import com.misalia.shared.model.script.PartyScriptSegmentAction;
import com.misalia.shared.model.script.PartyScriptSongInfoAction;

import app.async.Option;

import java.util.ArrayList;
import java.util.List;

public class PartyScriptReader {
    private final PartyScript script;

    public PartyScriptReader(PartyScript script) {
        this.script=script;
    }

    /**
     * Either action may be null, but findActions never builds a pair with both null.
     */
    public static class ActionPair {
        private final PartyScriptSongInfoAction songInfoAction;
        private final PartyScriptSegmentAction segmentAction;

        public ActionPair(PartyScriptSongInfoAction songInfoAction, PartyScriptSegmentAction segmentAction) {
            this.songInfoAction = songInfoAction;
            this.segmentAction = segmentAction;
        }

        /**
         * Empty when no song-info action was found; otherwise a new Song rebuilt from that action.
         */
        public Option<Song> toMaybeSong() {
            return songInfoAction != null ?
                    Option.some(toSong(songInfoAction)) :
                    Option.<Song>none();
        }
    }

    public ActionPair findActionAt(int currentFrame) {
        return findActions(currentFrame, true);
    }

    /**
     * With justPast true, actions that start after currentFrame are skipped; with it false, any
     * action ending at or after currentFrame matches, including future ones. The end bound is
     * inclusive: an action at frame 100 spanning 50 frames matches frames 100 through 150. For
     * each type the first match in part and list order wins.
     */
    public ActionPair findActions(int currentFrame, boolean justPast) {
        PartyScriptSongInfoAction infoAction = null;
        PartyScriptSegmentAction segmentAction = null;
        for (PartyScriptAction action : allActions()) {
            int endFrame = action.ampSequence() + action.frameCount();
            if (justPast && action.ampSequence() > currentFrame) {
                continue;
            }
            if (currentFrame <= endFrame) {
                if (action.type().equals(PartyScriptAction.Type.SONGINFO)) {
                    if (infoAction == null) {
                        infoAction = (PartyScriptSongInfoAction) action;
                    }
                    continue;
                }
                if (action.type().equals(PartyScriptAction.Type.SEGMENT)) {
                    if (segmentAction == null) {
                        segmentAction = (PartyScriptSegmentAction) action;
                    }
                }
            }
        }
        // Returns null rather than an empty pair when nothing matches, so callers must check for
        // null.
        return (infoAction == null && segmentAction == null)
                ? null
                : new ActionPair(infoAction, segmentAction);
    }

    public List<PartyScriptAction> allActions() {
        List<PartyScriptAction> result = new ArrayList<>();
        if (script != null && script.parts() != null) {
            for (PartyScriptPart part : script.parts()) {
                result.addAll(part.actions());
            }
        }
        return result;
    }

    /**
     * Copies the action's fields onto a new SongImpl; the service plan carried by the action is
     * not copied, and the cover URL may be the party cover path that SongActionBuilder
     * substituted.
     */
    public static Song toSong(PartyScriptSongInfoAction songInfoAction) {
        SongImpl song = new SongImpl();
        song.setId(songInfoAction.songId());
        song.setQueueId(songInfoAction.queueId());
        song.setMusicServiceType(songInfoAction.musicService());
        song.setTitle(songInfoAction.songName());
        song.setAlbumName(songInfoAction.albumName());
        song.setArtistName(songInfoAction.artistName());
        song.setCoverUrl(songInfoAction.coverURL());
        song.setVideoUrl(songInfoAction.videoURL());
        song.setLyricsUrl(songInfoAction.lyricsURL());
        song.setExternalUrl(songInfoAction.externalUrl());
        song.setDuration(songInfoAction.duration());
        song.setMusicResultGroupId(songInfoAction.musicResultGroupId());
        return song;
    }
}
