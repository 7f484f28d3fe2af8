/*
 * Matches master and self tempo beats by timestamp. Each notify method ignores a beat that comes
 * within half of tempoDelay of the previous beat of the same kind. Otherwise it records the beat
 * and compares it with the latest beat of the other kind, reporting either an offset or a sync to
 * the listener.
 */
package com.misalia.core.syncutils;

import com.dralanor.scratch.core.logging.SCRATCHLogger;

public class TempoAnalyser {
	private static final String TAG = TempoAnalyser.class.getName();
	private final int tempoDelay;
    private static final long TOLERATE_OFFSET = 5;

    private long lastMasterTempoReceived;
    private long lastSelfTempoReceived;

    private TempoListener tempoListener;

    public TempoAnalyser(int tempoDelay) {
        this.tempoDelay = tempoDelay;
    }

    public void notifyMasterTempoReceived(long now) {
        // Both last times start at zero, so the first beat of each kind passes once its time
        // exceeds tempoDelay / 2 (integer division).
        if (lastTempoFinished(now, lastMasterTempoReceived)) {
            SCRATCHLogger.v(TAG, "Master tempo received");
            lastMasterTempoReceived = now;
            tryNotifyTempoListener();
        }
    }

    public void notifySelfTempoReceived(long partyTime) {
        if (lastTempoFinished(partyTime, lastSelfTempoReceived)) {
            SCRATCHLogger.v(TAG, "Self tempo received");
            lastSelfTempoReceived = partyTime;
            tryNotifyTempoListener();
        }
    }

	public void setTempoListener(TempoListener tempoListener) {
		this.tempoListener = tempoListener;
	}

    private void tryNotifyTempoListener() {
    	long delta = Math.abs(lastMasterTempoReceived - lastSelfTempoReceived);

        // For example, with tempoDelay 500 the limit is 250: a master beat at 1000 and a self beat
        // at 1040 give delta 40, which is over 5, so an offset is reported.
        if (delta < tempoDelay / 2) {
            if (delta > TOLERATE_OFFSET) {
                // Signed value: in that example it is 1000 - 1040 = -40, negative when the master
                // beat is earlier.
                long offset = lastMasterTempoReceived - lastSelfTempoReceived;
                notifyTempoListener(offset);
            } else {
                notifyTempoSyncListener();
            }
        }
    }

    private void notifyTempoListener(long offset) {
    	if (tempoListener != null)
    		tempoListener.onTempoOffset(offset);
    }

    private void notifyTempoSyncListener() {
    	if (tempoListener != null)
    		tempoListener.onTempoSync();
    }

    private boolean lastTempoFinished(long now, long then) {
        return (now - then) > (tempoDelay / 2);
    }

	public interface TempoListener {

		void onTempoOffset(long offset);

		void onTempoSync();
	}
}
