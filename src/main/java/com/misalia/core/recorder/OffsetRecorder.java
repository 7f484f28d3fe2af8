/*
 * Starts and stops a recording keyed by two tempo ids and exposes the offsets and device-sync
 * events it reports.
 */
package com.misalia.core.recorder;

import com.dralanor.scratch.core.event.SCRATCHObservable;

public interface OffsetRecorder {
	public void record(int tempoId, int selfTempoId);

	public void stop();
	
	public SCRATCHObservable<Long> onTempoOffset();
	
	public SCRATCHObservable<Boolean> onDeviceSync();
}
