/*
 * Captures mono 16-bit PCM at 44.1 kHz on an AsyncTask background thread and hands it to a
 * listener in blocks of 4096 samples. doInBackground loops over partial reads to fill a whole
 * block before each callback. It keeps going until stopRecording clears the volatile flag or a
 * read reports an error, then releases the recorder. The same short array is reused for every
 * block, so a listener sees it overwritten by the next read.
 */
package com.misalia.android.recorder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.AsyncTask;
import android.os.Build;

import com.misalia.core.recorder.AmpAudioRecorder.AudioRecorderListener;
import com.dralanor.scratch.core.logging.SCRATCHLogger;

public class AmpRecorderThread extends AsyncTask<Void, Void, Void> {

    private static final String LOG_TAG = AmpRecorderThread.class.getName();

    private static final int AUDIO_ENCODING = AudioFormat.ENCODING_PCM_16BIT;
    private static final int CHANNEL_CONFIGURATION = AudioFormat.CHANNEL_IN_MONO;

    private static final int SAMPLE_RATE = 44100;
    /**
     * Counted in shorts (samples), not bytes: 4096 samples is 8192 bytes, about 93 ms of audio at
     * 44100 Hz.
     */
    private static final int BUFFER_SIZE = 4096;
    private static final int REALTIME_MIN_BUFFER_SIZE_BYTES = 8192;
        
    /**
     * Volatile because stopRecording writes it from another thread while the recording loop reads
     * it.
     */
    private volatile boolean started = true;

    private AudioRecorderListener audioRecorderListener;

    public void setAudioRecorderListener(AudioRecorderListener audioRecorderListener) {
        this.audioRecorderListener = audioRecorderListener;
    }

    @Override
    protected Void doInBackground(Void... params) {
        started = true;

        final int minBufferSize = getMinBufferSize();

        SCRATCHLogger.d(LOG_TAG, "Buffer size is in bytes " + minBufferSize);

        final AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.DEFAULT, SAMPLE_RATE,
                CHANNEL_CONFIGURATION, AUDIO_ENCODING, minBufferSize);

        short[] buffer = new short[BUFFER_SIZE];

        // A failed start is only logged, and the loop below is still entered.
        try {
            audioRecord.startRecording();
        } catch (IllegalStateException e) {
            SCRATCHLogger.e(LOG_TAG, "Recording failed : " + e.toString());
        }


        recordLoop:
        while (started) {

            int offset = 0;
            // A read can return fewer samples than asked, so reading continues into the rest of
            // the block. For example, reads of 1024 and then 3072 samples complete one 4096-sample
            // block.
            while (offset < BUFFER_SIZE) {

                // Within Android Audio Framework, PCM 16BITS == PCM 2BYTES :)
                int size = audioRecord.read(buffer, offset, BUFFER_SIZE - offset);

                // A negative size is an AudioRecord error code. It ends both loops at once and
                // skips the callback for the partly filled block.
                if (size < 0) {
                    SCRATCHLogger.i(LOG_TAG, "RecordThread error = " + size);
                    started = false;
                    break recordLoop;
                } else {
                    offset += size;
                }
            }

            if(audioRecorderListener != null) {
                audioRecorderListener.audioRecorderDidReceivedAudioBuffer(buffer);
            }
        }

        SCRATCHLogger.i(LOG_TAG, "RecordThread stopped");

        audioRecord.release();

        return null;
    }

    /**
     * @return the buffer size in bytes
     */
    private static int getMinBufferSize() {
        // Below API 21 this asks the platform for its minimum for these settings. From API 21 on
        // it uses a fixed 8192 bytes, which is exactly one 4096-sample block.
        int minBufferSizeInBytes;

        //Fixed minimum buffer size for API 21 and up
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {//API level 21
            minBufferSizeInBytes = AudioRecord.getMinBufferSize(SAMPLE_RATE, CHANNEL_CONFIGURATION, AUDIO_ENCODING);
        } else {
            minBufferSizeInBytes = REALTIME_MIN_BUFFER_SIZE_BYTES;
        }

        return minBufferSizeInBytes;
    }

    public void stopRecording() {
        // Only sets the flag: the loop sees it after finishing the current block, and the recorder
        // is then released on the background thread.
        started = false;
    }
}
