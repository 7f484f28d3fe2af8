/*
 * Handles each player position from FrameSeeker's subscription. It asks the seeker for the frame
 * delta, and when that is beyond the tolerance it makes all child seekers move by it. On the first
 * such move it also sends the unmuters the datasource's amp sequence plus that delta.
 */
package com.misalia.core.player;

import com.dralanor.scratch.core.event.SCRATCHObservable;

import java.util.List;

class PlayerPositionCallback implements SCRATCHObservable.Callback<AudioPlayerPosition> {
    final FrameSeeker seeker;
    final AmpSequenceDatasource ampSequenceDatasource;
    final List<AmpSequenceUnmuteAt> unmuters;

    PlayerPositionCallback(FrameSeeker seeker, AmpSequenceDatasource datasource, List<AmpSequenceUnmuteAt> list) {
        this.seeker = seeker;
        ampSequenceDatasource = datasource;
        unmuters = list;
    }

    @Override
    public void onEvent(SCRATCHObservable.Token token, AudioPlayerPosition data) {
        int frameCountToSeek = seeker.getFrameCountToSeek(data);
        if (seeker.isEnoughOffsyncToSkipFrame(frameCountToSeek)) {
            seeker.seekFrameInAllChilds(frameCountToSeek);
            if(seeker.firstMoveDone == false){
                seeker.firstMoveDone = true;
                // The datasource's sequence is read after the children have seeked; a delta of 30
                // with a reading of 200 sets unmuting at 230.
                seeker.dispatchUnmuteSequence(frameCountToSeek + ampSequenceDatasource.ampSequence(), unmuters);
            }
        }
    }
}
