/*
 * Read-only queries over a party's current script, each turning a reference time into an amp
 * sequence through a fresh PartyTimingManager and scanning the script's flattened action list in
 * order. The segment and song-start queries look at SEGMENT actions, while the current-song query
 * looks at SONGINFO actions and reads the shared time provider itself.
 */
package com.misalia.host.party;

import com.misalia.host.HostAmpScope;
import com.misalia.host.webserver.HostSharedInstances;
import com.misalia.shared.model.Song;
import com.misalia.shared.model.script.PartyScriptAction;
import com.misalia.shared.model.script.PartyScriptFactory;
import com.misalia.shared.model.script.PartyScriptHelper;
import com.misalia.shared.model.script.PartyScriptSegmentAction;
import com.misalia.shared.model.script.PartyScriptSongInfoAction;
import com.misalia.shared.timesync.ReferenceTimeProvider;

import java.util.List;

public class PartyHelper {

    private Party party;
    /**
     * Taken from the scope's shared instances at construction; only getCurrentSong reads it, and
     * the other queries take the time as a parameter.
     */
    private final ReferenceTimeProvider timeProvider;

    public PartyHelper(Party party) {
        timeProvider = HostAmpScope.get().get(HostSharedInstances.class).getTimeProvider();
        this.party = party;
    }

    /**
     * Returns the first SEGMENT in list order whose end sequence (start plus frame count) is at or
     * after the current sequence, or null if none is; the start is not checked, so an upcoming
     * segment can be returned. Example: a segment at 100 with 50 frames ends at 150 and is
     * returned for any current sequence up to 150.
     */
    public PartyScriptSegmentAction getCurrentSegmentAction(long referenceTime) {
        int currentSequence = new PartyTimingManager(party).getAmpSequence(referenceTime);
        for(PartyScriptAction action: new PartyScriptHelper(party.partyScript()).getPartyScriptActions()) {
            if (action.type().equals(PartyScriptAction.Type.SEGMENT)) {
                PartyScriptSegmentAction segment = (PartyScriptSegmentAction) action;
                int nextSequenceAfterThisSegment = segment.ampSequence() + segment.frameCount();
                if (nextSequenceAfterThisSegment >= currentSequence) {
                    return segment;
                }
            }
        }
        return null;
    }

    public String getCurrentSongId(long referenceTime) {
        PartyScriptSegmentAction currentSegmentAction = getCurrentSegmentAction(referenceTime);
        if(currentSegmentAction != null) {
            return currentSegmentAction.songId();
        }
        else{
            return null;
        }
    }

    /**
     * Walks SEGMENT actions, recording the start sequence each time the song id changes from the
     * previous segment's, and stops at the same segment getCurrentSegmentAction would pick.
     * Example: A at 0, A at 50 and B at 100, each 50 frames, with current 120 gives 100; with no
     * segments it returns 0, and if no segment reaches the current sequence it returns the start
     * of the last run.
     */
    public int getCurrentSongStartingAmpSequence(long referenceTime) {
        int currentSequence = new PartyTimingManager(party).getAmpSequence(referenceTime);
        int currentSongStartingAmpSequence = 0;
        PartyScriptHelper partyScriptModel = new PartyScriptHelper(party.partyScript());

        String currentSongId = "";

        for(PartyScriptAction action: partyScriptModel.getPartyScriptActions()) {

            if (action.type().equals(PartyScriptAction.Type.SEGMENT)) {
                PartyScriptSegmentAction segment = (PartyScriptSegmentAction) action;

                if(!currentSongId.equals(segment.songId())){
                    currentSongId = segment.songId();

                    currentSongStartingAmpSequence = segment.ampSequence();
                }

                int nextSequenceAfterThisSegment = segment.ampSequence() + segment.frameCount();
                if (nextSequenceAfterThisSegment >= currentSequence) {
                    break;
                }
            }
        }
        return  currentSongStartingAmpSequence;
    }

    public Song getCurrentSong() {
        int sequence = new PartyTimingManager(party).getAmpSequence(timeProvider.referenceTime());
        for(PartyScriptAction action: new PartyScriptHelper(party.partyScript()).getPartyScriptActions()) {
            if (action.type().equals(PartyScriptAction.Type.SONGINFO)) {
                PartyScriptSongInfoAction songInfoAction = (PartyScriptSongInfoAction) action;

                int lastFrameSequenceForCurrentSong = songInfoAction.ampSequence() + songInfoAction.frameCount();
                // Both bounds are inclusive: a song info at 200 with 100 frames matches sequences
                // 200 through 300.
                if (songInfoAction.ampSequence() <= sequence && lastFrameSequenceForCurrentSong >= sequence) {
                    return PartyScriptFactory.createSongFromSongInfo(songInfoAction);
                }
            }
        }
        return null;
    }

    public int getPartyScriptStartingAmpSequence() {
        List<PartyScriptAction> partScriptActions = new PartyScriptHelper(party.partyScript()).getPartyScriptActions();
        // Start sequence of the first action in the flattened script, or 0 when the list is empty.
        return partScriptActions.size() > 0 ? partScriptActions.get(0).ampSequence() : 0;
    }
}
