/*
 * Buffers a stream of AAC frames in a ring of fixed-size slots and hands them out as bytes,
 * shifted by an adjustable time offset. Each read call first pulls at most one complete frame from
 * the SwitchingReader into the write slot, and delivers nothing until the ring has first held
 * MAX_FRAMES undecoded frames. After that, write copies pending silence from silenceSource, then
 * at most one frame per call from frameSource, whose slot is the decode index moved back by
 * offsetFrames. Each Source keeps a byte offset, so a frame larger than the caller's buffer
 * continues on the next call.
 */
package com.spoledge.aacdecoder;

import com.misalia.audio.stream.FrameTimeConverter;
import com.misalia.audio.stream.WadtsDemultiplexer;
import com.misalia.audio.stream.DecodeResult;
import com.misalia.audio.stream.SwitchingReader;
import com.misalia.audio.stream.SwitchingReaderListener;
import com.misalia.audio.stream.FrameReader;
import com.misalia.audio.SilenceData;
import com.dralanor.scratch.logging.Logger;

import java.io.IOException;
import java.io.InputStream;

public class SeekableAACBuffer {
    private static final String LOG = SeekableAACBuffer.class.getName();

    /**
     * Ring size, and also the number of queued frames needed before read starts delivering.
     */
    private static final int MAX_FRAMES = 228;
    private static final int STARTING_FRAME = MAX_FRAMES / 2;
    
    /**
     * Capacity of each slot and the most bytes read into one slot for a single frame.
     */
    private static final int MAX_AAC_FRAME_SIZE = 0x2000;
    
    public BufferReader.Buffer[] frameBuffers;
    int frameBufferWriteIndex;
    /**
     * Stays -1 until buffering completes; read then sets it once to STARTING_FRAME.
     */
    int frameBufferDecodeIndex = -1;
    /**
     * writtenFramesCount - decodedFramesCount is the number of completed frames not yet handed
     * out; read stops filling when it reaches MAX_FRAMES.
     */
    int writtenFramesCount = 0;
    int decodedFramesCount = 0;
    int latestDecodedFrameNumber = 0;
    int latestOffset = 0;

    WadtsDemultiplexer wadtsDemultiplexer;
    SwitchingReader switchingReader;

    boolean buffered;
    int offsetMs;
    int offsetFrames;
    int sampleRate;
    long serverStartTimestamp;
    
    Source frameSource;
    
    /**
     * Number of silence buffers still to emit; silenceSource counts it down once per fully written
     * copy.
     */
    int silenceToPlay = 0;
    /**
     * Repeats SilenceData.bytes while silenceToPlay is positive, looping to fill the whole output
     * buffer, and reports frame number -2.
     */
    Source silenceSource = new Source() {
        @Override
        boolean shouldAppend() {
            return silenceToPlay > 0;
        }

        @Override
        void initialize() {

        }

        @Override
        boolean shouldLoop() {
            return true;
        }

        @Override
        void next() {
            silenceToPlay--;
        }

        @Override
        public int getLength() {
            return SilenceData.bytes.length;
        }

        @Override
        int getFrameNumber() {
            return -2;
        }

        @Override
        byte[] getBuffer() {
            return SilenceData.bytes;
        }
    };

    public SeekableAACBuffer(InputStream inputStream) {
        frameBuffers = new BufferReader.Buffer[MAX_FRAMES];

        for (int i = 0; i < frameBuffers.length; i++) {
            frameBuffers[i] = new BufferReader.Buffer(MAX_AAC_FRAME_SIZE);
        }

        // frameBuffer is null until initialize runs, so read calls initialize before the first
        // writeFrame.
        frameSource = new Source() {
            BufferReader.Buffer frameBuffer;

            @Override
            void initialize() {
                frameBuffer = frameBuffers[getCurrentDecodeFrameWithOffset()];
            }

            @Override
            boolean shouldAppend() {
                // Delivers only while a frame is queued, and, when both frame numbers are
                // positive, only while latestDecodedFrameNumber + latestOffset does not pass the
                // slot's firstFrameNumber + offsetFrames; a non-positive number on either side
                // skips the comparison.
                return (writtenFramesCount - decodedFramesCount) > 0 && (frameBuffer.firstFrameNumber <= 0 || latestDecodedFrameNumber <= 0 || (latestDecodedFrameNumber + latestOffset) <= frameBuffer.firstFrameNumber + offsetFrames);
            }

            @Override
            boolean shouldLoop() {
                // Limits frame output to one frame per write call.
                return false;
            }

            @Override
            void next() {
                // Rebinding through the offset means a changed offsetFrames takes effect from the
                // next frame on.
                frameBufferDecodeIndex = (frameBufferDecodeIndex + 1) % frameBuffers.length;
                decodedFramesCount++;
                frameBuffer = frameBuffers[getCurrentDecodeFrameWithOffset()];
            }

            @Override
            public int getLength() {
                return frameBuffer.size;
            }

            @Override
            int getFrameNumber() {
                return frameBuffer.firstFrameNumber;
            }

            @Override
            byte[] getBuffer() {
                return frameBuffer.data;
            }
        };
        wadtsDemultiplexer = new WadtsDemultiplexer(MAX_AAC_FRAME_SIZE, inputStream);

        FrameReader frameReader = new FrameReader();

        // read always goes through switchingReader, so resetInputStream can swap the demultiplexer
        // without rebuilding the ring.
        switchingReader = new SwitchingReader(frameReader, wadtsDemultiplexer);
    }

    public void setSwitchingReaderListener(SwitchingReaderListener listener) {
        switchingReader.setListener(listener);
    }

    final int getCurrentDecodeFrameWithOffset() {
        // Java's % keeps the sign of the left operand, so a negative result is moved into range:
        // decode index 5 with offsetFrames 10 gives -5, then 223.
        int index = (frameBufferDecodeIndex - offsetFrames) % frameBuffers.length;
        if (index < 0) {
            index += frameBuffers.length;
        }
        return index;
    }

    public void setServerStartTimestamp(long timestamp) {
        this.serverStartTimestamp = timestamp;
    }

    public void resetInputStream(InputStream inputStream) {
        // Only the input is replaced; the ring, counters and offsets keep their values.
        switchingReader.switchSource(new WadtsDemultiplexer(MAX_AAC_FRAME_SIZE, inputStream));
    }

    public void applyOffsetMs(int offsetMs) {
        // The limit is the duration of half the ring at the current sampleRate, which stays 0
        // until setSampleRate is called.
        int maxOffset = FrameTimeConverter.framesToMs(sampleRate, frameBuffers.length / 2);
        // Offsets accumulate and are clamped to [-maxOffset, maxOffset]; with the total 10 ms
        // below the limit, adding 50 lands exactly on the limit.
        this.offsetMs = Math.max(this.offsetMs + offsetMs, -maxOffset);
        this.offsetMs = Math.min(this.offsetMs, maxOffset);
        // offsetFrames is recomputed from the clamped total, dropping any shift that read added
        // from frameOffset.
        this.offsetFrames = FrameTimeConverter.msToFrames(sampleRate, (long) this.offsetMs);
    }

    public int getOffsetMs() {
        return offsetMs;
    }

    private static int frameOffsetFromMs(int sampleRate, int frameOffsetMs) {
        int offsetFrames = FrameTimeConverter.msToFrames(sampleRate, (long) frameOffsetMs);
        return offsetFrames;
    }

    public void setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    public DecodeResult read(byte[] buffer, int start, int length) {
        DecodeResult result;

        BufferReader.Buffer readFrameBuffer = this.frameBuffers[frameBufferWriteIndex];
        // firstFrameNumber is reset to -1 only when the loop below will run, so the first chunk
        // read into the slot sets it.
        if ((writtenFramesCount - decodedFramesCount) < MAX_FRAMES) {
            readFrameBuffer.firstFrameNumber = -1;
        }

        int bytes = 0;
        // Fills one slot until a complete frame arrives or a read fails, or does nothing when the
        // ring already holds MAX_FRAMES undecoded frames.
        for (int read = 0;
             read < MAX_AAC_FRAME_SIZE &&  // Stop filling buffer when we have one full frame or the frame buffer is full
                     (writtenFramesCount - decodedFramesCount) < MAX_FRAMES; // stop filling when every frame buffer holds an undecoded frame
             read += bytes)
        {
            try {
                DecodeResult r = switchingReader.read(readFrameBuffer.data, read, MAX_AAC_FRAME_SIZE - read);

                bytes = r.bytes;
                // Keeps the frame number of the slot's first chunk, not of later chunks.
                if (readFrameBuffer.firstFrameNumber == -1) {
                    readFrameBuffer.firstFrameNumber = r.frameNumber;
                }
                // A -1 byte count from the reader is passed on as (-1, -1), leaving the slot
                // partly filled and uncounted.
                if (bytes == -1) {
                    return new DecodeResult(-1, -1);
                }
                else if (r.frameComplete) {
                    writtenFramesCount++;
                    // Size covers every chunk of this frame: the bytes from earlier passes plus
                    // this pass.
                    readFrameBuffer.size = read + bytes;
                    frameBufferWriteIndex = (frameBufferWriteIndex + 1) % frameBuffers.length;
                    // The reader's frameOffset shifts the ring offset without changing offsetMs.
                    this.offsetFrames += r.frameOffset;
                    break;
                }
            }
            catch (IOException e) {
                // the caller's next read retries; the slot is filled again from its start
                Logger.error(LOG, "Exception when reading: " + e);
                break;
            }
        }

        if (!buffered && writtenFramesCount - decodedFramesCount >= MAX_FRAMES) {
            buffered = true;
            // nothing is delivered on the call that completes the initial buffering
            return new DecodeResult(0, 0);
        }

        // Until the ring first fills, callers get 0 bytes and must keep calling to buffer.
        if (!buffered) {
            return new DecodeResult(0, 0);
        }
        if (frameBufferDecodeIndex == -1) {
            // Decoding starts at the middle slot, and initialize binds frameSource to that slot
            // moved by offsetFrames.
            frameBufferDecodeIndex = STARTING_FRAME;
            frameSource.initialize();
            silenceSource.initialize();
            Logger.debug(LOG, "calculated initial frameBufferDecodeIndex = " + frameBufferDecodeIndex + " offset to play = " + silenceToPlay);
        }

        // Pending silence takes priority over frames.
        result = writeSilence(buffer, start, length);
        if (result.bytes > 0) {
            return result;
        }

        // Frames resume only once the last silence copy is fully out, so a frame never follows a
        // partial silence buffer.
        if (silenceSource.offset == 0 && silenceToPlay == 0) {
            result = writeFrame(buffer, start, length);
            if (result.bytes > 0) {
                return result;
            }
        }

        // Reached when neither source can deliver, such as when no frame is queued.
        return new DecodeResult(0, 0);
    }

    DecodeResult writeSilence(byte[] buffer, int start, int length) {
        return write(buffer, start, length, silenceSource);
    }

    DecodeResult writeFrame(byte[] buffer, int start, int length) {
        return write(buffer, start, length, frameSource);
    }

    /**
     * Copies bytes from source into buffer at start, up to length, and returns the count with the
     * frame number the source reported before copying.
     */
    DecodeResult write(byte[] buffer, int start, int length, Source source) {
        int writtenBytes = 0;
        int frameBufferSize = source.getLength();
        int frameNumber = source.getFrameNumber();
        byte[] frameBuffer = source.getBuffer();

        if (frameBufferSize > 0) {
            // Finishes a buffer left partly written first: size 300, offset 200 and length 150
            // copy 100 bytes, wrap offset to 0, advance and return.
            if (source.offset > 0) {
                int written = Math.max(0, Math.min(length, frameBufferSize - source.offset));
                System.arraycopy(frameBuffer, source.offset, buffer, start, written);
                writtenBytes += written;
                source.offset = (source.offset + written) % frameBufferSize;
                if (source.offset == 0) {
                    source.next();
                    return new DecodeResult(writtenBytes, frameNumber);
                }
            }
            // Each pass copies the source buffer from its start; when it does not fit, offset
            // records how much went out so the next call resumes there.
            while (source.shouldAppend() && writtenBytes < length) {
                int written = Math.max(0, Math.min(frameBufferSize, length - writtenBytes));

                System.arraycopy(frameBuffer, 0, buffer, start + writtenBytes, written);

                // With size 300 and 120 bytes of room left, 120 bytes are copied and offset
                // becomes 120.
                if (frameBufferSize > length - writtenBytes) {
                    source.offset = length - writtenBytes;
                }
                else {
                    source.offset = 0;
                    source.next();
                }
                writtenBytes += written;

                // Only silence loops, repeating its buffer until silenceToPlay runs out or the
                // output is full.
                if (!source.shouldLoop()) {
                    break;
                }
            }
            return new DecodeResult(writtenBytes, frameNumber);
        }
        else {
            // An empty source is skipped: it advances without writing anything.
            source.next();
            source.offset = 0;
            return new DecodeResult(0, frameNumber);
        }
    }
}
