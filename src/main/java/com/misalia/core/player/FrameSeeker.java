/*
 * Keeps playback in step with party time. For each player position, the amp sequence that party
 * time calls for is compared with the one being played. When they differ by more than the allowed
 * number of frames, every child seeker moves by the difference. PlayerPositionCallback runs this
 * comparison through the package-level methods here and, on the first move only, sends the target
 * sequence to the unmuters.
 */
package com.misalia.core.player;

import com.misalia.core.CoreConst;
import com.dralanor.scratch.core.event.SCRATCHCancelable;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.dralanor.scratch.core.logging.SCRATCHLogger;

import java.util.List;

/**
 * While playing, the player on this device can be desynchronized with the party time.
 * This component will take this desynchronization and skip frame to be as close as possible to how it should be playing.
 */
public class FrameSeeker implements FrameSeeking, SCRATCHCancelable {

    public static final String LOG_TAG = "StartFrameSeeker";

    public static final int MAXIMUM_OFFSYNC_NUMBER_OF_FRAME = CoreConst.MaximumNumberOffsyncOfFrame();

    private final List<FrameSeeking> frameSeekings;
    private final SCRATCHSubscriptionManager subscriptionManager = new SCRATCHSubscriptionManager();
    /**
     * Frames added by seekFrames to the sequence expected from party time.
     */
    private int frameOffset = 0;
    /**
     * Set by PlayerPositionCallback after the first seek, so unmuting is dispatched once.
     */
    boolean firstMoveDone = false;
    private SCRATCHObservableImpl<Integer> onFrameSkipped = new SCRATCHObservableImpl<>(false);

    public FrameSeeker(List<FrameSeeking> frameSeekings, SCRATCHObservable<AudioPlayerPosition> playerPositionObservable, final List<AmpSequenceUnmuteAt> unmuters, final AmpSequenceDatasource ampSequenceDatasource) {
        this.frameSeekings = frameSeekings;

        subscriptionManager.add(playerPositionObservable.subscribe(new PlayerPositionCallback(this, ampSequenceDatasource, unmuters)));

    }

    final void dispatchUnmuteSequence(int sequence, final List<AmpSequenceUnmuteAt> unmuters){
        for (AmpSequenceUnmuteAt unmuter : unmuters) {
            unmuter.unmuteAt(sequence);
        }
    }

    @Override
    public void seekFrames(int frameCount) {
        // Does not seek the children; it only shifts the target that getFrameCountToSeek uses.
        frameOffset += frameCount;
    }

    final void seekFrameInAllChilds(int frameCountToSeek) {
        for (FrameSeeking seeker : frameSeekings) {
            seeker.seekFrames(frameCountToSeek);
        }
        // Listeners are notified after all children have been told to seek.
        onFrameSkipped.notifyEvent(frameCountToSeek);
    }

    final int getFrameCountToSeek(final AudioPlayerPosition position) {
        long partyTime = position.partyTime();

        //Remove possible fraction
        int expectedAmpSequence = (int) Math.floor(partyTime / CoreConst.AAC_FRAME_DURATION_MS) + frameOffset;
        // An expected sequence of 105 against a played 100 gives +5, a seek forward, while 95
        // gives -5, a seek back.
        int ampSequence = position.ampSequence();

        //We maybe in the past so seek can be a negative number
        int expectedAmpSequenceDelta = expectedAmpSequence - ampSequence;

        if (isEnoughOffsyncToSkipFrame(expectedAmpSequenceDelta)) {
            SCRATCHLogger.v(LOG_TAG, "PartyTime:" + partyTime + " expectedAmpSequence:" + expectedAmpSequence + " ampSequence:" + ampSequence + " frame delta:" + expectedAmpSequenceDelta);
        }
        return expectedAmpSequenceDelta;
    }

    final boolean isEnoughOffsyncToSkipFrame(int offsyncFrameCount) {
        // Strict comparison, so a delta equal to the maximum in either direction is tolerated.
        return offsyncFrameCount > MAXIMUM_OFFSYNC_NUMBER_OF_FRAME || offsyncFrameCount < -MAXIMUM_OFFSYNC_NUMBER_OF_FRAME;
    }

    public SCRATCHObservable<Integer> onFrameSkipped() {
        return onFrameSkipped;
    }

    @Override
    public void cancel() {
        subscriptionManager.cancel();
    }

}
