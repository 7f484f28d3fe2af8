/*
 * Maps the core AmpAudioRecorder interface onto one AmpRecorderThread created up front. The
 * listener is handed to the thread, record runs it as a background task, and stop clears its
 * running flag.
 */
package com.misalia.android.recorder;

import com.misalia.core.recorder.AmpAudioRecorder;
import com.misalia.core.recorder.AmpAudioRecorder.AudioRecorderListener;

public class AmpAudioRecorderImpl implements AmpAudioRecorder {
    private AmpRecorderThread recordThread;

    public AmpAudioRecorderImpl() {
        this.recordThread = new AmpRecorderThread();
    }

    @Override
    public void setListener(AudioRecorderListener audioRecorderListener) {
        recordThread.setAudioRecorderListener(audioRecorderListener);
    }

    @Override
    public void record() {
        // An AsyncTask instance can be executed only once, so each object supports one record
        // call.
        recordThread.execute();
    }

    @Override
    public void stop() {
        recordThread.stopRecording();
    }
}
