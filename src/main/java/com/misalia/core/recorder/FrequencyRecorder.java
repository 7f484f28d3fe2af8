/*
 * Groups incoming audio samples into 4096-sample blocks and runs a frequency analysis on each full
 * block, publishing the resulting set of frequencies. The constructor registers this object as the
 * recorder's listener, so samples arrive through addAudioBuffer. setFrequencyAnalyser must be
 * called before record(), because analysis uses the analyser without checking it. stop() discards
 * the partial block and invalidates the last published result.
 */
package com.misalia.core.recorder;

import com.misalia.core.sync.beep.Frequency;
import com.misalia.core.sync.beep.FrequencyAnalyser;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;

import java.util.Arrays;
import java.util.TreeSet;

public class FrequencyRecorder {

	private FrequencyAnalyser frequencyAnalyser;
	// Samples collected before each frequency analysis
	private short[] copiedBuffer = new short[4096];
	/**
	 * Next write position in copiedBuffer, from 0 to 4096; reaching 4096 triggers analysis and a
	 * reset to 0.
	 */
	private int copiedBufferIndex = 0;
	private SCRATCHObservableImpl<TreeSet<Frequency>> onTempoIdsFound = new SCRATCHObservableImpl<TreeSet<Frequency>>(true);
	private AmpAudioRecorder ampAudioRecorder;

	public FrequencyRecorder(AmpAudioRecorder ampAudioRecorder) {
		this.ampAudioRecorder = ampAudioRecorder;
		ampAudioRecorder.setListener(new AmpAudioRecorder.AudioRecorderListener() {
			@Override
			public void audioRecorderDidReceivedAudioBuffer(short[] audioBuffer) {
				addAudioBuffer(audioBuffer);
			}
		});
	}

    public void setFrequencyAnalyser(FrequencyAnalyser frequencyAnalyser) {
        this.frequencyAnalyser = frequencyAnalyser;
    }
	
	public void record(){
		assert(frequencyAnalyser != null);
		ampAudioRecorder.record();
	}
	
	public void stop(){
		ampAudioRecorder.stop();
		
		// The partly filled block is cleared, so its samples do not carry into the next record().
		resetCopiedBuffer();
		onTempoIdsFound.invalidateLastResult();
	}
	
	public SCRATCHObservable<TreeSet<Frequency>> onTempoIdsFound() {
		return onTempoIdsFound;
	}
	
	private void resetCopiedBuffer() {
		copiedBufferIndex = 0;
		Arrays.fill(copiedBuffer, (short) 0);
	}
	
	public void addAudioBuffer(short[] audioBuffer) {
		
		// One incoming buffer can finish a block partway through. For example, 3000 samples and
		// then 3000 more trigger an analysis after 1096 samples of the second buffer, leaving 1904
		// in the next block.
		for (int i = 0; i < audioBuffer.length; ++i) {
			copiedBuffer[copiedBufferIndex] = audioBuffer[i];
			++copiedBufferIndex;
			
			if (bufferIsReadyForProcessing()) {
				analyseFrequencies();
				resetCopiedBuffer();
			}
		}
	}
	
	private boolean bufferIsReadyForProcessing() {
		// Equal to the array length, so the index never writes past the end.
		return copiedBufferIndex == 4096;
	}
	
	private void analyseFrequencies() {
		TreeSet<Frequency> frequencies = frequencyAnalyser.analyseFrequency(copiedBuffer);		
		onTempoIdsFound.notifyEvent(frequencies);
	}
}
