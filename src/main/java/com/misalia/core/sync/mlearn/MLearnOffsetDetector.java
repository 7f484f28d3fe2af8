/*
 * Cuts the recorder's stream of audio buffers into blocks of 640 samples and feeds each full block
 * to an MLearnOffsetAlgorithm. The constructor registers the detector as the recorder's listener,
 * and start and stop drive the recorder. Every 31st block triggers offset detection, and its
 * result goes to the log. Samples that cross callback boundaries are carried over in one reused
 * block buffer.
 */
package com.misalia.core.sync.mlearn;

import com.misalia.core.AmpCoreInstanceProvider;
import com.misalia.core.recorder.AmpAudioRecorder;

import com.misalia.core.syncutils.AmpFFTTransform;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.dralanor.scratch.core.logging.SCRATCHLogger;

import java.util.Arrays;

public class MLearnOffsetDetector {
	private final AmpAudioRecorder recorder;
	private final MLearnOffsetAlgorithm offsetAlgorithm;
	/**
	 * Reused for every block; copiedBufferIndex counts the samples filled so far, from 0 to
	 * BLOCK_SIZE.
	 */
	private short[] copiedBuffer = new short[MLearnOffsetAlgorithm.BLOCK_SIZE];
	private int copiedBufferIndex = 0;
	private final SCRATCHObservableImpl<Long> onTempoOffset = new SCRATCHObservableImpl<>(true);
	private final SCRATCHObservableImpl<Boolean> onDeviceSync = new SCRATCHObservableImpl<>(true);
	private int count = 0;

	public MLearnOffsetDetector(AmpAudioRecorder recorder, AmpFFTTransform ampTransform) {
		this.recorder = recorder;
		this.offsetAlgorithm = new MLearnOffsetAlgorithm(ampTransform);
		this.recorder.setListener(new AmpAudioRecorder.AudioRecorderListener() {
			@Override
			public void audioRecorderDidReceivedAudioBuffer(short[] audioBuffer) {
				handleAudioBuffer(audioBuffer);
			}
		});
	}
	
	/**
	 * Takes the recorder and the transform from the shared instance provider's audio factory.
	 */
	public MLearnOffsetDetector() {
		this(AmpCoreInstanceProvider.getInstance().audioFactory().recorder(), 
		AmpCoreInstanceProvider.getInstance().audioFactory().transform());
	}
	
	public void start() {
		recorder.record();
	}
	
	public void stop() {
		recorder.stop();
		// The partly filled block is cleared, so its samples do not carry into the next start().
		resetCopiedBuffer();
	}

	/**
	 * Incoming buffers may be any length: a 1000-sample buffer completes one block after 640
	 * samples and leaves 360 waiting for the next call.
	 */
	final void handleAudioBuffer(short[] audioBuffer) {
		for (int i = 0; i < audioBuffer.length; i++) {
			copiedBuffer[copiedBufferIndex] = audioBuffer[i];
			copiedBufferIndex++;

			if (bufferIsReadyForProcessing()) {
				offsetAlgorithm.analyse(copiedBuffer);

				// Post-increment: the check runs with count 0 to 30, so detection runs on the 31st
				// block and then every 31 blocks, about 19840 samples or 450 ms at 44100 Hz.
				if (count++ >= 30) {
					SCRATCHLogger.v("MLearnOffsetDetector", "Offset is " + offsetAlgorithm.detectOffset());
					count = 0;
				}

				resetCopiedBuffer();
			}
		}
	}

	/**
	 * Zeroing the array as well as the index leaves no stale samples in it.
	 */
	private void resetCopiedBuffer() {
		copiedBufferIndex = 0;
		Arrays.fill(copiedBuffer, (short) 0);
	}

	private boolean bufferIsReadyForProcessing() {
		return copiedBufferIndex == MLearnOffsetAlgorithm.BLOCK_SIZE;
	}

	public SCRATCHObservable<Long> getOnTempoOffset() {
		return onTempoOffset;
	}

	public SCRATCHObservable<Boolean> getOnDeviceSync() {
		return onDeviceSync;
	}
}
