/*
 * Regenerates a party's script from its queue with PartyScriptBuilder and installs it with
 * setPartyScript. Rebuilds from a given sequence carry over the song info active just before that
 * sequence and that song's earlier segments from the old script's first part, clipped to end at
 * the sequence and prepended to the new script. rebuildFromStart first checks how far the current
 * song has moved past the script's start; beyond the tolerated amount it truncates the queue and
 * rebuilds from the current song instead. Each instance reads the party afresh on every call and
 * holds no script state.
 */
package com.misalia.host.party;

import com.misalia.host.HostAmpScope;
import com.misalia.host.HostConst;
import com.misalia.host.webserver.HostSharedInstances;
import com.misalia.shared.model.Song;
import com.misalia.shared.model.script.PartyScript;
import com.misalia.shared.model.script.PartyScriptAction;
import com.misalia.shared.model.script.PartyScriptBuilder;
import com.misalia.shared.model.script.PartyScriptFactory;
import com.misalia.shared.model.script.PartyScriptSegmentAction;
import com.misalia.shared.model.script.PartyScriptSongInfoAction;
import com.misalia.shared.timesync.ReferenceTimeProvider;

import java.util.ArrayList;
import java.util.List;

public class PartyScriptUpdater {
    private final ReferenceTimeProvider timeProvider;
    private final Party party;
    private final PartyHelper partyHelper;

    public PartyScriptUpdater(Party party) {
        this.party = party;
        partyHelper = new PartyHelper(party);
        timeProvider = HostAmpScope.get().get(HostSharedInstances.class).getTimeProvider();
    }

    public void update() {

        final int paddingValueInMilliseconds = HostConst.PARTY_SCRIPT_UPDATED_PADDING;
        // The padded sequence from PartyTimingManager is where the rebuilt part begins; older
        // actions before it are carried over.
        int ampSequence = new PartyTimingManager(party).getPaddedAmpSequence(timeProvider.referenceTime(), paddingValueInMilliseconds);

        rebuildPartyScript(party, ampSequence);
    }

    public void rebuildFromStart() {
       if(shouldCleanupPartyScript())
       {
           cleanupPartyScript();
       }
       else
       {
           // Rebuilds from the old first part's start, or from 0 when there is no script.
           int startingAmpSequence = currentScriptStartingAmpSequence();

           rebuildPartyScript(party, startingAmpSequence);
       }
    }

    private void cleanupPartyScript() {
        Song currentSong = partyHelper.getCurrentSong();
        // The queue is truncated before the current song, then the script is rebuilt from that
        // song's start with no actions carried over.
        party.queue().truncateBeforeSong(currentSong, true);

        rebuildFromCurrentSong();
    }

    public void rebuildFromSequence(int ampSequence) {
        rebuildPartyScript(party, ampSequence);
    }


    public void rebuildFromCurrentSong(){

        long currentTime = timeProvider.referenceTime();
        // Unlike rebuildPartyScript, no old actions are prepended, so the new script starts at the
        // current song's first segment.
        int currentSongStartingAmpSequence = partyHelper.getCurrentSongStartingAmpSequence(currentTime);

        PartyScript updatedPartyScript = new PartyScriptBuilder(currentSongStartingAmpSequence, party.queue(), party.partyInfo().code()).build();
        party.setPartyScript(updatedPartyScript);
    }

    public void clear() {
        party.setPartyScript(null);
    }

    private void rebuildPartyScript(Party party, int ampSequence) {
        // Must run before setPartyScript, since the carried-over actions are read from the script
        // being replaced.
        List<PartyScriptAction> actionsToKeepAtBeginingOfScript = getPartyScriptActionToKeepFromOldPartyScript(party, ampSequence);

        PartyScript updatedPartyScript = new PartyScriptBuilder(ampSequence, party.queue(), party.partyInfo().code()).build();
        addActionToPartyScript(actionsToKeepAtBeginingOfScript, updatedPartyScript);

        party.setPartyScript(updatedPartyScript);
    }

    /**
     * Example: a script starting at 1000 whose current song starts at 4000 has 3000 past frames,
     * and cleanup is chosen only if that exceeds HostConst.PAST_FRAME_TOLERATED_IN_PARTY_SCRIPT;
     * no script means no cleanup.
     */
    private Boolean shouldCleanupPartyScript() {
        boolean result = false;

        if(party.partyScript() != null) {
            long currentTime = timeProvider.referenceTime();
            int currentSongStartingAmpSequence = partyHelper.getCurrentSongStartingAmpSequence(currentTime);
            int partyScriptStartingAmpSequence = partyHelper.getPartyScriptStartingAmpSequence();

            int framesInThePartyScriptPast = currentSongStartingAmpSequence - partyScriptStartingAmpSequence;
            if (framesInThePartyScriptPast > HostConst.PAST_FRAME_TOLERATED_IN_PARTY_SCRIPT) {
                result = true;
            }
        }

        return result;
    }

    /**
     * Kept actions go in front of the first part's actions, in their own order; if the builder
     * produced no parts, a part is made starting at the first kept action with that action's frame
     * count.
     */
    private void addActionToPartyScript(List<PartyScriptAction> actionsToKeepAtBeginingOfScript, PartyScript updatedPartyScript) {
        if (actionsToKeepAtBeginingOfScript.size() > 0) {
            if(updatedPartyScript.parts().size() == 0) {
                updatedPartyScript.parts().add(PartyScriptFactory.createPart(actionsToKeepAtBeginingOfScript.get(0).ampSequence(), actionsToKeepAtBeginingOfScript.get(0).frameCount()));
            }

            updatedPartyScript.parts().get(0).actions().addAll(0, actionsToKeepAtBeginingOfScript);
        }
    }

    /**
     * Returns an empty list when there is no old script or it has no parts, and also when no song
     * info starts before ampSequence.
     */
    private List<PartyScriptAction> getPartyScriptActionToKeepFromOldPartyScript(Party party, int ampSequence) {
        // Now we want to keep the current song and all segment we already have up to ampSequence
        PartyScript oldPartyScript = party.partyScript();

        List<PartyScriptAction> songAndSegmentsActionsToKeep = new ArrayList<>();

        if(oldPartyScript != null && party.partyScript().parts().size() > 0) {
            PartyScriptSongInfoAction songToKeep = getSongToKeepFromCurrentPartyScript(party, ampSequence);

            addActionsToKeep(party, ampSequence, songAndSegmentsActionsToKeep, songToKeep);
        }
        return songAndSegmentsActionsToKeep;
    }

    private void addActionsToKeep(Party party, int ampSequence, List<PartyScriptAction> songAndSegmentsActionsToKeep, PartyScriptSongInfoAction songToKeep) {
        if(songToKeep != null) {
            List<PartyScriptSegmentAction> currentSegmentsForCurrentSong = getSegmentsActionForSong(songToKeep, ampSequence, party);

            songAndSegmentsActionsToKeep.add(PartyScriptFactory.createSongInfoAction(songToKeep.songId(),
                    songToKeep.songName(),
                    songToKeep.coverURL(),
                    songToKeep.albumName(),
                    songToKeep.artistName(),
                    songToKeep.duration(),
                    songToKeep.ampSequence(),
                    maxFrameCount(songToKeep.ampSequence(), songToKeep.frameCount(), ampSequence),
                    songToKeep.musicService(),
                    songToKeep.videoURL(),
                    songToKeep.lyricsURL()
            ));

            for(PartyScriptSegmentAction segment : currentSegmentsForCurrentSong) {
                // Segments are copied with their frame counts clipped the same way as the song
                // info.
                songAndSegmentsActionsToKeep.add(PartyScriptFactory.createSegmentAction(segment.songId(), segment.segmentId(), segment.uri(), segment.ampSequence(), maxFrameCount(segment.ampSequence(), segment.frameCount(), ampSequence), 0));
            }
        }
    }

    private List<PartyScriptSegmentAction> getSegmentsActionForSong(PartyScriptSongInfoAction songToKeep, int ampSequence, Party party) {
        List<PartyScriptSegmentAction> currentSegmentsAction = new ArrayList<>();
        for(PartyScriptAction action : party.partyScript().parts().get(0).actions()) {
            if(action instanceof PartyScriptSegmentAction){
                PartyScriptSegmentAction segmentAction = (PartyScriptSegmentAction) action;
                // Only the first part is searched, and a segment qualifies when it belongs to the
                // kept song and starts strictly before ampSequence.
                boolean isNeededSegment = segmentAction.songId().equals(songToKeep.songId()) && segmentAction.ampSequence() < ampSequence;
                if(isNeededSegment){
                    currentSegmentsAction.add(segmentAction);
                }
            }
        }
        return currentSegmentsAction;
    }

    private PartyScriptSongInfoAction getSongToKeepFromCurrentPartyScript(Party party, int ampSequence) {
        PartyScriptSongInfoAction songToKeep = null;

        // Picks the song info with the latest start strictly before ampSequence; on equal starts
        // the first one found wins.
        for(PartyScriptAction action : party.partyScript().parts().get(0).actions()) {
            if(action instanceof PartyScriptSongInfoAction) {

                boolean isNeededSong = action.ampSequence() < ampSequence;

                if (isNeededSong && (songToKeep == null || songToKeep.ampSequence() < action.ampSequence())) {
                    songToKeep = (PartyScriptSongInfoAction) action;
                }
            }
        }
        return songToKeep;
    }

    /**
     * Clips a span so it ends at sequence when it would reach or pass it. Example: start 100 with
     * 50 frames gives 20 at sequence 120 and stays 50 at 200. Callers pass only starts below
     * sequence, so a clipped result is at least 1.
     */
    private int maxFrameCount(int ampSequence, int segmentFrameCount, int sequence) {
        int maxFrameCount = segmentFrameCount;

        if(ampSequence + segmentFrameCount >= sequence) {
            maxFrameCount = sequence - ampSequence;
        }
        return maxFrameCount;
    }

    public int currentScriptStartingAmpSequence() {

        int startingSequence = 0;

        // A null script, a null parts list or no parts all give 0.
        if(party.partyScript() != null && party.partyScript().parts() != null && party.partyScript().parts().size() > 0){
            startingSequence = party.partyScript().parts().get(0).ampSequence();
        }

        return startingSequence;
    }
}
