/*
 * Plays decoded 16-bit PCM through an AudioTrack in streaming mode on its own urgent-audio thread,
 * extending the decoder library's PCMFeed. run creates the track, then loops taking sample blocks
 * from the base class. Once the warm-up frames have passed, it lets the AmpAudioModifier rewrite
 * each block by frame index, then writes the block to the track, starting playback once enough
 * unplayed data is queued. Periodic track notifications turn the head position into a sequence
 * number and publish it with the current party time. seekFrames accumulates an offset, kept under
 * the instance monitor, that shifts both the modifier's frame index and the published sequence.
 */
package com.misalia.android.player;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.util.Log;

import com.misalia.core.player.AmpAudioModifier;
import com.misalia.core.player.AudioPlayerPosition;
import com.misalia.core.time.PartyTimeProvider;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.dralanor.scratch.core.logging.SCRATCHLogger;
import com.spoledge.aacdecoder.PCMFeed;
import com.spoledge.aacdecoder.PlayerCallback;

/**
 * PCM Feed that takes in decoded samples and writes them into an Android AudioTrack
 */

public class AmpPCMFeed extends PCMFeed {

    private static String LOG_TAG = AmpPCMFeed.class.getSimpleName();
    /**
     * Number of leading frames left out of modifier timing and position publishing.
     */
    private final int warmupFrameCount;
    private SCRATCHObservableImpl<AudioPlayerPosition> onPlayerPositionObservable;
    private AmpAudioModifier ampAudioModifier;
    /**
     * Written by seekFrames from other threads and read by the feed thread and track callbacks, so
     * it is accessed only under the instance monitor.
     */
    private int seekedFrames = 0;

    // Time Provider
    private final PartyTimeProvider partyTimeProvider;

    /**
     * Creates new instance of PCMFeed
     *
     * @param sampleRate           - sample rate
     * @param channels             -  channels configuration
     * @param bufferSizeInBytes    -  size in Bytes
     * @param callback             -  optional instance of PlayerCallback
     * @param ampAudioModifier       -  modifier applied to the samples before playback
     * @param onPlayerPositionObservable
     */
    protected AmpPCMFeed(int sampleRate, int channels, int bufferSizeInBytes, PlayerCallback callback, AmpAudioModifier ampAudioModifier, SCRATCHObservableImpl<AudioPlayerPosition> onPlayerPositionObservable, int warmupFrameCount, PartyTimeProvider partyTimeProvider) {
        super(sampleRate, channels, bufferSizeInBytes, callback);
        this.ampAudioModifier = ampAudioModifier;
        this.onPlayerPositionObservable = onPlayerPositionObservable;
        // The check runs after super, so the base constructor has already run when a non-stereo
        // stream is rejected.
        if (channels != 2) {
            throw new IllegalArgumentException("This only works if channels == 2");
        }
        this.warmupFrameCount = warmupFrameCount;
        this.partyTimeProvider = partyTimeProvider;
    }

    /**
     * Acquires samples from the pcm buffer ring in a loop, passes them
     * through the audio modifier and writes them to the audio track
     */
    public void run() {
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);
        SCRATCHLogger.d(LOG_TAG, "run(): sampleRate=" + sampleRate
                + ", channels=" + channels + ", bufferSizeInBytes=" + bufferSizeInBytes
                + " (" + bufferSizeInMs + " ms)");

        // Cleared so writeFrames prefills the track before calling play().
        isPlaying = false;
        AudioTrack audioTrack = null;
        int nSamples;
        int frameCount = 0;

        try {
            audioTrack = createAudioTrack();
            audioTrack.setPlaybackPositionUpdateListener(this);
            // onPeriodicNotification fires every 4096 frames of playback.
            audioTrack.setPositionNotificationPeriod(4096);

            if (playerCallback != null) {
                playerCallback.playerAudioTrackCreated(audioTrack);
            }

            this.audioTrack = audioTrack;
        } catch (Throwable t) {
            SCRATCHLogger.e(LOG_TAG, "Cannot create AudioTrack: " + t);
            this.stop();
            // notify handler about error
            if (playerCallback != null) {
                playerCallback.playerException(t);
            }
            return;
        }

        while (!stopped) {
            // check if reference acquired
            if ((nSamples = acquireSamples()) == 0 || stopped) {
                break;
            }

            short[] samples = lsamples;

            // Counts frames of 1024 samples per channel: a stereo block of 2048 shorts adds 1, and
            // any remainder below 1024 is dropped.
            frameCount += nSamples / channels / 1024;

            // Modified before writing, so the track plays the altered samples.
            modifyFrames(frameCount, nSamples, samples);

            writeFrames(audioTrack, nSamples, samples);

            releaseSamples();
        }

        releaseSamples();

        // Waits for queued audio only when the stream ended by EOF, not when stopped by request.
        flushAudioBuffer();

        stopPlaying(audioTrack);
        SCRATCHLogger.d(LOG_TAG, "run() stopped.");
    }

    private void modifyFrames(int frameCount, int nSamples, short[] samples) {
        // For example, frameCount 90 with warm-up 86 gives time 4, and the modifier receives 4
        // plus seekedFrames; frame 86 itself gives 0 and is skipped.
        int time = frameCount - warmupFrameCount;
        if (time > 0) {
            ampAudioModifier.modifyAudio(samples, nSamples, time + seekedFrames());
        }
    }

    private void writeFrames(AudioTrack audioTrack, int nSamples, short[] samples) {
        int offset = 0;
        int endFrames;
        int nFed;
        // write may accept fewer samples than offered, so the rest is written again, with a 50 ms
        // sleep before each retry.
        do { // while nSamples > 0

            // reduce the speed
            if (offset != 0) {
                SCRATCHLogger.d(LOG_TAG, "too fast for playback, sleeping...");
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    // ignoring this
                }
            }

            nFed = audioTrack.write(samples, offset, nSamples);

            // A negative return is an AudioTrack error code and stops the feed.
            if (nFed < 0) {
                SCRATCHLogger.e(LOG_TAG, "error in playback feed: " + nFed);
                stopped = true;
                break;
            }

            writtenTotal += nFed;

            // Samples written but not yet played; the head position counts per-channel frames,
            // hence the multiplication by channels.
            endFrames = writtenTotal - (audioTrack.getPlaybackHeadPosition() * channels);

            if (!stopped && !isPlaying) {   // start after prefill the buffer 50%
                // Multiplying by 2 turns 16-bit samples into bytes: with an 8192-byte buffer,
                // playback starts once 4096 samples are pending.
                if (endFrames * 2 >= bufferSizeInBytes) {
                    SCRATCHLogger.d(LOG_TAG, "start of AudioTrack - buffered " + endFrames + " samples");
                    audioTrack.play();
                    isPlaying = true;
                } else {
                    SCRATCHLogger.d(LOG_TAG, "start buffer not filled enough - AudioTrack not started yet");
                }
            }

            offset += nFed;
            nSamples -= nFed;
        }
        while ((nSamples > 0) && !stopped);
    }

    private AudioTrack createAudioTrack() {
        return new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, channels == 1 ? AudioFormat.CHANNEL_OUT_MONO : AudioFormat.CHANNEL_OUT_STEREO, AudioFormat.ENCODING_PCM_16BIT, bufferSizeInBytes, AudioTrack.MODE_STREAM);
    }

    private void flushAudioBuffer() {
        if (!stopped && stoppedByEOF) {
            waitForLastTone();
        }
    }

    private void stopPlaying(AudioTrack audioTrack) {
        // pause only if playback started; the track is always flushed and released.
        if (isPlaying) {
            audioTrack.pause();
        }
        audioTrack.flush();
        audioTrack.release();
        stopped = true;
    }

    /**
     * Positions are published only when more than this many frames have played past the warm-up.
     */
    public static final int MINIMUM_AMP_SEQUENCE_TO_PLAY = 16;

    public int seekedFrames() {
        synchronized (this) {
            return this.seekedFrames;
        }
    }

    /**
     * Adds instead of setting: calls with 10 and then 5 leave an offset of 15.
     */
    public void seekFrames(int seekedFrames) {
        synchronized (this) {
            this.seekedFrames += seekedFrames;
        }
    }

    @Override
    public void onPeriodicNotification(AudioTrack track) {
        super.onPeriodicNotification(track);
        try {
            int headPosition = track.getPlaybackHeadPosition();
            // A head of 102400 gives index 100, which with warm-up 86 is 14 and is not published;
            // 106496 gives 104, which is 18 and is published with sequence 18 plus seekedFrames.
            int decodeBufferIndex = headPosition / 1024;
            int sequence = decodeBufferIndex - warmupFrameCount + seekedFrames();
            if (decodeBufferIndex - warmupFrameCount > MINIMUM_AMP_SEQUENCE_TO_PLAY) {
                // Milliseconds since the track started, warmup included, at sampleRate: sampleRate
                // frames gives 1000.
                int position = (int) (headPosition / (double) sampleRate * 1000.0);
                AudioPlayerPosition audioPlayerPosition = new AudioPlayerPosition(position, sequence, partyTimeProvider.currentPartyTime());
                onPlayerPositionObservable.notifyEvent(audioPlayerPosition);
            }
        } catch (Exception e) {
            Log.e(LOG_TAG, "Exception onPeriodicNotification", e);
        }
    }

    public void setVolume(float volume) {
        // Does nothing before run creates the track; an IllegalStateException from the track is
        // ignored.
        if (audioTrack != null) {
            try {
                audioTrack.setStereoVolume(volume, volume);
            } catch (IllegalStateException e) {
            }

        }
    }
}
