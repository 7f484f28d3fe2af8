/*
 * Audio source that pushes captured sample buffers to the single listener it was given, between
 * record() and stop().
 */
package com.misalia.core.recorder;

public interface AmpAudioRecorder {
	public interface AudioRecorderListener {
		public void audioRecorderDidReceivedAudioBuffer(short[] audioBuffer);
	}

	public void setListener(AudioRecorderListener listener);
	public void record();
	public void stop();
}
