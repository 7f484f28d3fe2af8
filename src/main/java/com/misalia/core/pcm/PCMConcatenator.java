/*
 * Mixes periodic beeps into audio blocks after scaling each block by a volume factor chosen from
 * the sync, master and mute flags. Each call receives a block and its frame position. For each
 * BeepInfo, the distance to the next interval boundary decides where a beep starts, and beepOffset
 * carries a beep that runs past the block end into later calls. Short blocks are one interleaved
 * array, while float blocks are two channel arrays that get the same beep. Both concat variants
 * read and advance the same beepOffset fields, and mixing clamps sums rather than wrapping.
 */
package com.misalia.core.pcm;

import com.dralanor.scratch.core.logging.SCRATCHLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * Concatenates PCM samples with beeps.
 * <p/>
 * The beeps are added starting at a given offset and repeat with the given interval.
 * If a beep does not fit entirely in the provided audio data, the remainder is added on the next calls:
 * the offset in the beep is kept until the whole beep has been written.
 */
public class PCMConcatenator {

    private static final float SYNCING_POWER_MODIFIER = 0.3f;
    private static final String LOG_TAG = PCMConcatenator.class.getName();

    private boolean addBeeps;
    private boolean muted;
    private List<BeepInfo> beepInfos = new ArrayList<BeepInfo>();
    private boolean othersKissing;
    private boolean syncMaster;
    private final int numberOfChannels;
    private boolean deviceIsInSync;

    /**
     * One repeating beep: beepOffset is how far into the beep the previous blocks got, and 0 means
     * no beep is in progress.
     */
    public static class BeepInfo {

        public int intervalInSamples;
        /**
         * Shifts the position used for boundary math, which moves where in the stream the beeps
         * fall.
         */
        public int absoluteOffset;
        public short[] beep;
        public float[] doubleBeep;
        int beepOffset = 0;

    }


    public PCMConcatenator(int numberOfChannels) {
        this.numberOfChannels = numberOfChannels;
        this.deviceIsInSync = false;
    }


    public void concat(short[] dest, int destLen, int frameCount) {
        // Converts the frame position to an interleaved sample position, so frame 100 in stereo is
        // sample 200.
        int currentOffset = frameCount * numberOfChannels;

        // Scaling happens before mixing, so beeps go in at full level over audio that is
        // attenuated or silenced.
        if (this.shouldApplyModifier()) {
            float modifier = getModifier();
            for (int i = 0; i < destLen; i++) {
                dest[i] = (short) (dest[i] * modifier);
            }
        }

        // add beeps
        for (BeepInfo beepInfo : beepInfos) {
            int bufferSize = beepInfo.beep.length;
            int offsetInBuffer = beepInfo.beepOffset;
            int nextBeepPos = getNextBeep(currentOffset, beepInfo);
            // Skips this beep when none is in progress and its next start lies beyond the block.
            if (isBeepPartOfAudioDataLength(destLen, beepInfo, nextBeepPos)) {
                continue;
            }
            int destinationOffset = getOffsetInDestFromBeepInfo(beepInfo, nextBeepPos);

            if (addBeeps) {
                SCRATCHLogger.v(LOG_TAG, "PCMConcatenator: Adding beeps");
                addToDestination(dest, beepInfo.beep,
                        destinationOffset, destLen,
                        offsetInBuffer, bufferSize);
            }

            // This bookkeeping also runs when addBeeps is false, so beep timing keeps advancing
            // silently. Example: a 1000-sample beep starting at 300 in 512-sample blocks writes
            // 212 samples and stores 212, then the next block continues at 0 with 788 left and
            // stores 724, and the third block writes the last 276 and resets to 0.
            int bufferRemaining = destLen - destinationOffset;
            if (beepInfo.beep.length - beepInfo.beepOffset > bufferRemaining) {
                beepInfo.beepOffset += bufferRemaining;
            } else {
                beepInfo.beepOffset = 0;
            }
        }
    }

    public void setBeepInfos(List<BeepInfo> beepInfos) {
        this.beepInfos = beepInfos;
    }

    private boolean isBeepPartOfAudioDataLength(int bufferLength, BeepInfo beepInfo, int nextBeepPos) {
        return beepInfo.beepOffset == 0 && nextBeepPos > bufferLength;
    }

    public void setOthersKissing(boolean othersKissing) {
        this.othersKissing = othersKissing;
    }

    public void setSyncMaster(boolean syncMaster) {
        this.syncMaster = syncMaster;
    }

    /**
     * A master scales only while beeping or muted, and any other node also scales whenever it is
     * out of sync.
     */
    private boolean shouldApplyModifier() {
        if (syncMaster) {
            return addBeeps || muted;
        } else {
            return (!deviceIsInSync) || addBeeps || muted;
        }
    }

    /**
     * Returns 0 when muted. Otherwise a master gets 0.3, and a non-master gets 0.3 when in sync or
     * 0 when out of sync, so an unsynced follower is silent apart from its beeps.
     */
    private float getModifier() {
        float modifier = 0;
        if (syncMaster) {
            modifier = muted ? 0 : SYNCING_POWER_MODIFIER;
        } else {
            if (deviceIsInSync) {
                modifier = SYNCING_POWER_MODIFIER;
            }
            if (muted) {
                modifier = 0;
            }
        }
        return modifier;
    }

    /**
     * Same steps as the short version, but the two channel arrays are scaled alike and each gets
     * the same float beep.
     */
    public void concat(float[] dest1, float[] dest2, int destLen, int frameCount) {
        int currentOffset = frameCount * numberOfChannels;
        if (this.shouldApplyModifier()) {
            float modifier = getModifier();
            for (int i = 0; i < destLen; i++) {
                dest1[i] *= modifier;
                dest2[i] *= modifier;
            }
        }

        // add beeps
        for (BeepInfo beepInfo : beepInfos) {
            int bufferSize = beepInfo.doubleBeep.length;
            int offsetInBuffer = beepInfo.beepOffset;
            int nextBeepPos = getNextBeep(currentOffset, beepInfo);
            if (isBeepPartOfAudioDataLength(destLen, beepInfo, nextBeepPos)) {
                continue;
            }

            int destinationOffset = getOffsetInDestFromBeepInfo(beepInfo, nextBeepPos);

            if (addBeeps) {
                addToDestination(dest1, dest2, beepInfo.doubleBeep,
                        destinationOffset, destLen,
                        offsetInBuffer, bufferSize);
            }

            int bufferRemaining = destLen - destinationOffset;
            if (beepInfo.doubleBeep.length - beepInfo.beepOffset > bufferRemaining) {
                beepInfo.beepOffset += bufferRemaining;
            } else {
                beepInfo.beepOffset = 0;
            }
        }
    }

    /*
     * If we have passed the first beep, always start from the beginning of the buffer else use the nextBeepPosition.
    */
    private int getOffsetInDestFromBeepInfo(BeepInfo beepInfo, int nextBeepPosition) {
        return beepInfo.beepOffset > 0 ? 0 : nextBeepPosition;
    }

    private int getNextBeep(int currentOffset, BeepInfo beepInfo) {
        // Distance to the next interval boundary, from 0 to intervalInSamples - 1. Exactly on a
        // boundary it returns 0. With an interval of 1000 and a position of
        // 2500 it returns 500. intervalInSamples must be non-zero.
        return (beepInfo.intervalInSamples - ((beepInfo.absoluteOffset + currentOffset) % beepInfo.intervalInSamples)) % beepInfo.intervalInSamples;
    }


    public void setAddBeeps(boolean addBeeps) {
        SCRATCHLogger.v(LOG_TAG, "PCMConcatenator: AddBeeps: " + addBeeps);
        this.addBeeps = addBeeps;
    }

    public void setDeviceIsInSync(boolean deviceIsInSync) {
        SCRATCHLogger.v(LOG_TAG, "PCMConcatenator: DeviceIsInSync: " + deviceIsInSync);
        this.deviceIsInSync = deviceIsInSync;
    }

    public void setMuted(boolean muted) {
        SCRATCHLogger.v(LOG_TAG, "PCMConcatenator: Muted: " + muted);
        this.muted = muted;
    }

    /**
     * Mixes from srcOffset into dest from destinationOffset onward and stops at whichever end
     * comes first, destLen or srcLen; nothing is written if destinationOffset is already at
     * destLen.
     */
    public static void addToDestination(short[] dest, short[] toAdd, int destinationOffset, int destLen, int srcOffset, int srcLen) {
        while ((destinationOffset < destLen && srcOffset < srcLen)) {
            dest[destinationOffset] = addSamples(dest[destinationOffset], toAdd[srcOffset++]);
            destinationOffset++;
        }
    }

    public static void addToDestination(float[] dest1, float[] dest2, float[] toAdd,
                                        int destinationOffset, int destLen,
                                        int srcOffset, int srcLen) {
        while ((destinationOffset < destLen && srcOffset < srcLen)) {
            float first = dest1[destinationOffset];
            float second = dest2[destinationOffset];
            float sourceSample = toAdd[srcOffset++];
            dest1[destinationOffset] = addSamples(first, sourceSample);
            dest2[destinationOffset++] = addSamples(second, sourceSample);
        }
    }

    /**
     * Sums in int and then clamps, so 30000 + 10000 = 40000 becomes 32767.
     */
    public static short addSamples(short s1, short s2) {
        int result = s1 + s2;
        if (result > Short.MAX_VALUE) {
            result = Short.MAX_VALUE;
        } else if (result < Short.MIN_VALUE) {
            result = Short.MIN_VALUE;
        }
        return (short) result;
    }

    /**
     * Clamps to [-1, 1], so 0.8 + 0.5 gives 1.
     */
    public static float addSamples(float s1, float s2) {
        float result = s1 + s2;
        if (result > 1) {
            result = 1;
        } else if (result < -1) {
            result = -1;
        }
        return result;
    }

    public boolean isAddBeeps() {
        return addBeeps;
    }

    public boolean isMuted() {
        return muted;
    }
}
