/*
 * Plays an AAC stream by putting a run of silent frames in front of the bytes pulled from an
 * AudioDatasource and decoding them with the AACPlayer base class. play() starts a background
 * thread that calls the base class's play with that combined stream. The decode loop itself is
 * overridden in playImpl. playImpl replaces a shared static executor and runs a BufferReader and
 * an AmpPCMFeed on it. It then decodes into three rotating buffers that it hands to the feed.
 * DatasourceInputStream and playImpl share ampSequence and pcmFeed under the player's monitor, so
 * whichever of them sees both set seeks the feed to the first amp sequence found.
 */
package com.misalia.android.player;

import android.util.Log;

import com.misalia.core.CoreConst;
import com.misalia.core.player.AmpAudioModifier;
import com.misalia.core.player.AmpAudioPlayer;
import com.misalia.core.player.AudioBuffer;
import com.misalia.core.player.AudioDatasource;
import com.misalia.core.player.AudioPlayerPosition;
import com.misalia.core.player.PacketDescription;
import com.misalia.core.time.PartyTimeProvider;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.dralanor.scratch.core.logging.SCRATCHLogger;
import com.dralanor.scratch.core.operation.ExecutorQueue;
import com.spoledge.aacdecoder.AACPlayer;
import com.spoledge.aacdecoder.BufferReader;
import com.spoledge.aacdecoder.Decoder;
import com.spoledge.aacdecoder.PCMFeed;
import com.spoledge.aacdecoder.PlayerCallback;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.SequenceInputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class AmpAudioPlayerImpl extends AACPlayer implements AmpAudioPlayer {
    private static final String LOG_TAG = AmpAudioPlayerImpl.class.getSimpleName();
    /**
     * Static, so it is shared by every instance: a new playImpl shuts down whatever executor the
     * previous play, of any instance, left here.
     */
    private static ExecutorService executor;
    /**
     * Also passed to each AmpPCMFeed, which leaves these frames out of modifier timing and
     * published sequences.
     */
    private static final int WARMUP_FRAME_COUNT = 86;   //2 seconds of silence at beginning of each song to allow for delay
    /**
     * Starting kbit/s estimate used only to size the BufferReader; playImpl replaces it with
     * measured averages as decoding goes on.
     */
    private static final int EXPECTED_BITRATE = 122;
    AudioDatasource audioDatasource;
    private final PartyTimeProvider partyTimeProvider;
    AmpPCMFeed pcmFeed;
    /**
     * Handed to every AmpPCMFeed, which posts AudioPlayerPosition events to it from its periodic
     * track notifications.
     */
    private SCRATCHObservableImpl<AudioPlayerPosition> onPlayerPositionObservable = new SCRATCHObservableImpl<AudioPlayerPosition>(true, new ExecutorQueue(1, "AmpAudioPlayerImpl"));
    /**
     * Null until DatasourceInputStream sees a buffer with a positive sequence on its second
     * packet; read only assigns it while it is still null.
     */
    Integer ampSequence = null;
    private AmpAudioModifier ampAudioModifier;

    public AmpAudioPlayerImpl(PlayerCallback callback, AudioDatasource datasource, PartyTimeProvider partyTimeProvider) {
        super(callback);
        setDatasource(datasource);
        this.partyTimeProvider = partyTimeProvider;
    }

    @Override
    public void setAmpAudioModifier(AmpAudioModifier ampAudioModifier) {
        this.ampAudioModifier = ampAudioModifier;
    }

    @Override
    public SCRATCHObservable<AudioPlayerPosition> onPlayerPosition() {
        return onPlayerPositionObservable;
    }

    @Override
    public void setDatasource(AudioDatasource audioDatasource) {
        this.audioDatasource = audioDatasource;
    }

    @Override
    public void play() {
        // Decoding blocks, so it runs on a new thread and play() returns at once; failures are
        // logged and passed to playerException instead of being thrown.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // SequenceInputStream yields every silence byte first, then the datasource
                    // bytes, so the decoder's first frames are always silent.
                    play(new SequenceInputStream(silenceStream(WARMUP_FRAME_COUNT), new DatasourceInputStream(audioDatasource)), EXPECTED_BITRATE);
                } catch (Exception e) {
                    Log.e("AmpAudioPlayer", "Exception", e);
                    if (playerCallback != null) {
                        playerCallback.playerException(e);
                    }
                }
            }
        }).start();
    }

    @Override
    protected void playImpl(InputStream inputStream, int bitRateKbps)
            throws InterruptedException {
        // Stops the previous play's executor from taking new tasks and waits up to 2 seconds for
        // its reader and feed tasks to finish before new ones start.
        ExecutorService oldExecutor = executor;
        if (oldExecutor != null) {
            executor = null;
            oldExecutor.shutdown();
            oldExecutor.awaitTermination(2, TimeUnit.SECONDS);
        }
        // Core size 0 with a SynchronousQueue and no upper bound: each submit runs on its own
        // thread, here one for the reader and one for the feed.
        ExecutorService service = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 0L, TimeUnit.MILLISECONDS, new SynchronousQueue<Runnable>());
        executor = service;

        int kBitSecRate = bitRateKbps;
        BufferReader reader = new BufferReader(computeInputBufferSize(kBitSecRate, decodeBufferCapacityMs), inputStream);
        // Snapshot taken before the reader starts, so the check below can tell whether the reader
        // set the sequence while the new feed did not exist yet.
        Integer ampSequenceBefore = ampSequence;
        service.submit(new Thread(reader));

        long t = 0;
        int decCnt = 0;
        int rate = 0;
        long nSamples = 0;
        long nSamplesTotal = 0;
        try {
            Decoder.Info info = decoder.start(reader);
            AmpPCMFeed feed = createPCMFeed(info);
            // Same monitor as DatasourceInputStream.read, so publishing the feed and checking
            // ampSequence cannot interleave with the reader's assignment and seek.
            synchronized (this) {
                pcmFeed = feed;
                // A sequence found by the reader before the feed existed is applied now.
                if (ampSequenceBefore == null && ampSequence != null) pcmFeed.seekFrames(ampSequence);
            }

            SCRATCHLogger.d(LOG_TAG, "play(): samplerate=" + info.getSampleRate() + ", channels=" + info.getChannels());

            // Samples per second over all channels, for example 44100 Hz stereo gives 88200; used
            // only for the rate statistic in the finally block.
            nSamples = info.getSampleRate() * info.getChannels();

            if (info.getChannels() > 2)
                throw new RuntimeException("Too many channels detected: " + info.getChannels());

            // Three buffers used in turn, so consecutive decodes write into different arrays.
            short[][] audioBuffers = createDecodeBuffers(3, info);
            short[] audioBuffer = audioBuffers[0];

            Thread pcmThread = new Thread(pcmFeed);
            service.submit(pcmThread);

            // Samples that decoder.start already produced are fed before the loop and cleared from
            // info.
            if (info.getFirstSamples() != null) {
                short[] firstSamples = info.getFirstSamples();
                SCRATCHLogger.d(LOG_TAG, "First samples length: " + firstSamples.length);
                pcmFeed.feed(firstSamples, firstSamples.length, 0);
                info.setFirstSamples(null);
            }

            int n;
            int nBuf = 0;
            while (true) {
                long t1 = System.currentTimeMillis();
                Decoder.Info decInfo = decoder.decode(audioBuffer, audioBuffer.length);
                n = decInfo.getRoundSamples();
                t += System.currentTimeMillis() - t1;
                nSamplesTotal += n;
                decCnt++;

                SCRATCHLogger.d(LOG_TAG, "play(): decoded " + n + " samples");
                // The loop ends when the decoder returns no samples, when a stop is requested, or
                // when feed() returns false.
                if (n == 0 || stopped || !pcmFeed.feed(audioBuffer, n, 0))
                    break;

                if (stopped)
                    break;
                // A change of more than 1 kbit/s resizes the reader: 122 to 128 resizes it, 122 to
                // 123 does not.
                int newKbitRate = computeAvgKBitSecRate(decInfo);

                if (Math.abs(kBitSecRate - newKbitRate) > 1) {
                    SCRATCHLogger.i(LOG_TAG, "play(): changing kBitSecRate: " + kBitSecRate + " -> " + newKbitRate);
                    kBitSecRate = newKbitRate;
                    reader.setCapacity(computeInputBufferSize(kBitSecRate, decodeBufferCapacityMs));
                }

                // ++nBuf % 3 cycles through indexes 1, 2, 0, 1, and so on.
                audioBuffer = audioBuffers[++nBuf % audioBuffers.length];

                if (stopped)
                    break;
            }
        } finally {
            // streamEnded is true only if a stop was requested, so the feed gets true when the
            // loop ended on its own or through an exception.
            boolean streamEnded = stopped;
            stopped = true;
            if (pcmFeed != null) pcmFeed.stop(!streamEnded);
            decoder.stop();
            reader.stop();
            if (decCnt > 0) SCRATCHLogger.i(LOG_TAG, "play(): average decoding time: " + (t / decCnt) + " ms");
            if (t > 0) {
                // Percent by which decoding outpaces playback: 882000 samples in 2000 ms is 441000
                // per second, and with nSamples 88200 that gives (441000-88200)*100/88200 = 400.
                rate = (int) (((1000 * nSamplesTotal / t) - nSamples) * 100 / nSamples);
                SCRATCHLogger.i(LOG_TAG, "play(): average rate (samples/sec): audio=" + nSamples + ", decoding=" + (1000 * nSamplesTotal / t) + ", audio/decoding= " + rate + " %  (the higher, the better; negative means that decoding is slower than needed by audio)");
            }
            // Clears the static only if it still holds this play's executor, so an executor set up
            // by a newer playImpl is left alone.
            synchronized (AmpAudioPlayerImpl.class) {
                if (executor == service) executor = null;
            }
            service.shutdown();
            service.awaitTermination(2, TimeUnit.SECONDS);
            // rate stays 0 when no decoding time was measured.
            if (playerCallback != null) playerCallback.playerStopped(rate);
        }
    }

    @Override
    protected AmpPCMFeed createPCMFeed(Decoder.Info info) {
        // The feed's AudioTrack buffer holds a third of audioBufferCapacityMs, converted to bytes
        // for this rate and channel count.
        int bufferSizeInBytes = PCMFeed.msToBytes(this.audioBufferCapacityMs / 3, info.getSampleRate(), info.getChannels());
        return new AmpPCMFeed(info.getSampleRate(), info.getChannels(), bufferSizeInBytes, playerCallback, ampAudioModifier, onPlayerPositionObservable, WARMUP_FRAME_COUNT, partyTimeProvider);
    }

    @Override
    public void stop() {
        super.stop();
    }

    @Override
    public void setVolume(float volume) {
        // Volumes outside 0 to 1, and calls made before any feed exists, are ignored.
        if (pcmFeed != null && volume >= 0 && volume <= 1) {
            pcmFeed.setVolume(volume);
        }
    }

    @Override
    public float volume() {
        return 0;
    }

    @Override
    public void setPlaybackRate(int rate) {

    }

    @Override
    public boolean getIsInterleaved() {
        return true;
    }

    @Override
    public void seekFrames(int seekedFrames) {
        // Adds to the current feed's accumulated offset instead of replacing it.
        pcmFeed.seekFrames(seekedFrames);
    }

    /**
     * creates and returns a stream of silent AAC frames that will be sent
     * at the beginning of all songs
     *
     * @param numFrames - number of frames of silence to append to the InputStream sent to the decoder
     */
    protected InputStream silenceStream(int numFrames) {
        ByteArrayInputStream bais = null;
        try {
            // Concatenates numFrames copies of the silence frame; with numFrames 0 the stream is
            // empty.
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            for (int i = 0; i < numFrames; i++) {
                output.write(CoreConst.AAC_STEREO_SILENCE_FRAME);
            }
            bais = new ByteArrayInputStream(output.toByteArray());
        } catch (IOException e) {
        }
        return bais;
    }

    /**
     * AAC Audio datasource
     * <p/>
     * Wraps the Audio Datasource abstraction with the Java Input Stream abstraction, and seeks the
     * PCM feed to the amp sequence of the first packets received
     */
    public class DatasourceInputStream extends InputStream {
        /**
         * Byte limit passed to nextAudioBuffer on each fetch.
         */
        private static final int MAX_AAC_FRAME_SIZE = 16384;
        private AudioDatasource audioDatasource;
        private AudioBuffer audioBuffer;
        /**
         * End offset of the last packet's bytes; read stops here even if packets() is longer.
         */
        private long audioDataByteSize;
        /**
         * Index into packets() of the next byte; reset to 0 whenever a new buffer is fetched.
         */
        private int cursor = 0;

        public DatasourceInputStream(AudioDatasource audioDatasource) {
            super();
            this.audioDatasource = audioDatasource;
        }

        @Override
        public int available() {
            return audioBuffer.packets().length - cursor;
        }

        @Override
        public long skip(long n) {
            int oldCursor = cursor;
            // Clamps to the end of packets() and returns the count actually skipped: with cursor
            // 10, length 15 and n 100, it returns 5.
            cursor = (int) Math.min(cursor + n, audioBuffer.packets().length);
            return cursor - oldCursor;
        }

        @Override
        public int read() {
            // Fetches the next buffer lazily; a failed fetch is logged and treated as no buffer,
            // which ends the stream with -1.
            if (audioBuffer == null) {
                this.cursor = 0;
                try {
                    audioBuffer = audioDatasource.nextAudioBuffer(MAX_AAC_FRAME_SIZE);
                } catch (Exception e) {
                    Log.e("DatasourceInputStream", "Exception", e);
                }
                if (audioBuffer != null) {
                    int size = audioBuffer.packetDescriptions().size();
                    if (size > 0) {
                        PacketDescription last = audioBuffer.packetDescriptions().get(size - 1);
                        // For example, a last packet starting at 900 with 120 bytes makes 1020
                        // bytes readable from this buffer.
                        audioDataByteSize = last.getPacketStartOffset() + last.getPacketBytesLength();
                        if (ampSequence == null) {
                            // The sequence is taken from packet 0, but only when there are at
                            // least two packets and packet 1's sequence is positive; otherwise a
                            // later buffer is tried.
                            if (size > 1 && audioBuffer.packetDescriptions().get(1).getAmpSequence() > 0) {
                                PacketDescription previous = audioBuffer.packetDescriptions().get(0);
                                // Pairs with the synchronized block in playImpl: if the feed
                                // already exists it is seeked here, otherwise playImpl seeks it
                                // once it creates the feed.
                                synchronized (AmpAudioPlayerImpl.this) {
                                    ampSequence = previous.getAmpSequence();
                                    if (pcmFeed != null) pcmFeed.seekFrames(ampSequence);
                                }
                            }
                        }
                    }
                }
            }
            // -1 ends the second stream of the SequenceInputStream, and so the decoder's input.
            if (audioBuffer == null) {
                SCRATCHLogger.d("AmpAudioPlayerImpl", "Audio Buffer Null, returning -1 and stopping audio?");
                return -1;
            } else if (audioBuffer.packetDescriptions().size() > 0 && cursor < audioDataByteSize) {
                byte b = audioBuffer.packets()[cursor++];
                // Masked to 0 to 255, because -1 is reserved for end of stream.
                return b & 0xff;
            } else {
                // current buffer exhausted or empty, fetch the next one
                audioBuffer = null;
                // Each empty buffer adds a stack frame until a non-empty buffer or a null one
                // arrives.
                return read();
            }
        }
    }
}
