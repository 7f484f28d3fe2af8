/*
 * Adapts the offset detector to the SyncingStrategy interface. The tempo offset and device sync
 * observables are the detector's own, startSync starts recording and stopSync stops it. The tempo
 * values and status passed in are only logged, and the sponsoring calls do nothing but log.
 */
package com.misalia.core.sync.mlearn;

import com.misalia.core.player.AmpAudioModifier;
import com.misalia.core.player.AmpAudioPlayer;
import com.misalia.core.sync.Status;
import com.misalia.core.sync.SyncingStrategy;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.logging.SCRATCHLogger;

public class MlearnSyncingStrategy implements SyncingStrategy {

	private MLearnAudioModifier audioModifier = new MLearnAudioModifier();
	
	/**
	 * Built with the no-argument constructor, so creating this strategy takes the recorder from
	 * the shared provider and registers the detector as its listener right away.
	 */
	private MLearnOffsetDetector offsetDetector = new MLearnOffsetDetector();
	
	@Override
	public SCRATCHObservable<Long> onTempoOffset() {
		return offsetDetector.getOnTempoOffset();
	}

	@Override
	public SCRATCHObservable<Boolean> onDeviceSync()  {
		return offsetDetector.getOnDeviceSync();
	}

	@Override
	public void setPlayer(AmpAudioPlayer player, boolean leader) {
	}

	@Override
	public AmpAudioModifier getAudioModifier() {
		return audioModifier;
	}

	@Override
	public void startSync(int tempoMs, int tempoLengthMs, Status status) {
		SCRATCHLogger.v("MLearnSyncingStrategy", String.format("startSyncing %d %d %s", tempoMs, tempoLengthMs, status));
		// The detector keeps feeding blocks to the algorithm until stopSync calls stop, which also
		// clears any partly filled block.
		offsetDetector.start();
	}

	@Override
	public void stopSync(Status status) {
		SCRATCHLogger.v("MLearnSyncingStrategy", String.format("stopSyncing %s", status));
		offsetDetector.stop();
	}

	@Override
	public void startSponsoring(int deviceLatencyMs) {
		SCRATCHLogger.v("MLearnSyncingStrategy", String.format("startSponsoring %d", deviceLatencyMs));
	}

	@Override
	public void stopSponsoring() {
		SCRATCHLogger.v("MLearnSyncingStrategy", "stopSponsoring");
	}
}
