/*
 * Converts an audio file into a stream of ADTS-framed AAC. convert builds a converter and starts a
 * thread that calls run, which opens the extractor and both codecs, hands them to transcode and
 * releases them whether it returns or throws. transcode moves data from extractor to decoder, from
 * decoder into a PCM copy, from that copy to the encoder and from the encoder to the output
 * stream, one step of each per pass. It stops when the encoder signals end of stream or when the
 * volatile cancelled flag is set.
 */
package com.misalia.android.audio.aac;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaExtractor;
import android.media.MediaFormat;

import com.dralanor.scratch.listeners.Cancellable;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;

/**
 * Decodes the first audio track of a file with the platform codecs and re-encodes it as AAC-LC,
 * writing ADTS frames to the output stream as they are produced. The work runs on its own thread.
 */
public class MediaAacConverter {
    /**
     * Each dequeue waits at most 10 ms, and a pass makes at most four of them, so the cancelled
     * flag is checked again soon after a cancel.
     */
    private static final long TIMEOUT_US = 10000;
    private static final int BIT_RATE = 128000;
    /**
     * The ADTS sampling frequency table: a rate's position here is the 4-bit index written into
     * each header, e.g. 44100 sits at index 4.
     */
    private static final int[] SAMPLE_RATES = {
            96000, 88200, 64000, 48000, 44100, 32000, 24000, 22050, 16000, 12000, 11025, 8000, 7350
    };

    private final AssetFileDescriptor input;
    private final OutputStream output;
    /**
     * Set by the Cancellable on the caller's thread and read by the conversion thread, hence
     * volatile.
     */
    private volatile boolean cancelled;

    private MediaAacConverter(AssetFileDescriptor input, OutputStream output) {
        this.input = input;
        this.output = output;
    }

    /**
     * Starts the conversion and returns at once. Cancelling stops it at the next buffer; the
     * callback then gets onFinished(false).
     */
    public static Cancellable convert(Context context, AssetFileDescriptor input, OutputStream output,
                                      final EncoderCallback callback) {
        final MediaAacConverter converter = new MediaAacConverter(input, output);
        // The callback hears once: onError if run throws anything, else onFinished with run's
        // result, which is false when there is no audio track or after a cancel.
        new Thread(() -> {
            boolean success;
            try {
                success = converter.run();
            } catch (Throwable e) {
                callback.onError(e);
                return;
            }
            callback.onFinished(success);
        }, "MediaAacConverter").start();
        // Cancelling only sets the flag; transcode sees it at the top of its next pass and returns
        // false, and run's finally then releases the codecs.
        return () -> converter.cancelled = true;
    }

    private boolean run() throws IOException {
        MediaExtractor extractor = new MediaExtractor();
        MediaCodec decoder = null;
        MediaCodec encoder = null;
        try {
            extractor.setDataSource(input.getFileDescriptor(), input.getStartOffset(), input.getLength());
            MediaFormat inputFormat = null;
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                if (format.getString(MediaFormat.KEY_MIME).startsWith("audio/")) {
                    extractor.selectTrack(i);
                    inputFormat = format;
                    break;
                }
            }
            if (inputFormat == null) {
                return false;
            }
            // The encoder gets the source's own sample rate and channel count, so the PCM passes
            // between the codecs without resampling or remixing.
            int sampleRate = inputFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE);
            int channels = inputFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT);

            decoder = MediaCodec.createDecoderByType(inputFormat.getString(MediaFormat.KEY_MIME));
            decoder.configure(inputFormat, null, null, 0);
            decoder.start();

            MediaFormat outputFormat = MediaFormat.createAudioFormat(
                    MediaFormat.MIMETYPE_AUDIO_AAC, sampleRate, channels);
            outputFormat.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
            outputFormat.setInteger(MediaFormat.KEY_BIT_RATE, BIT_RATE);
            encoder = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC);
            encoder.configure(outputFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            encoder.start();

            return transcode(extractor, decoder, encoder, sampleRate, channels);
        } finally {
            release(decoder);
            release(encoder);
            extractor.release();
        }
    }

    private boolean transcode(MediaExtractor extractor, MediaCodec decoder, MediaCodec encoder,
                              int sampleRate, int channels) throws IOException {
        MediaCodec.BufferInfo decoded = new MediaCodec.BufferInfo();
        MediaCodec.BufferInfo encoded = new MediaCodec.BufferInfo();
        boolean extractorDone = false;
        boolean decoderDone = false;
        // Holds one decoded PCM buffer copied out of the decoder, so the decoder buffer is
        // released at once while the encoder takes the data over one or more inputs.
        ByteBuffer pending = null;
        long pendingTime = 0;

        while (!cancelled) {
            // Feeds compressed samples until readSampleData returns a negative size, then queues a
            // single empty end-of-stream buffer and stops feeding.
            if (!extractorDone) {
                int index = decoder.dequeueInputBuffer(TIMEOUT_US);
                if (index >= 0) {
                    int size = extractor.readSampleData(decoder.getInputBuffer(index), 0);
                    if (size < 0) {
                        decoder.queueInputBuffer(index, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                        extractorDone = true;
                    } else {
                        decoder.queueInputBuffer(index, 0, size, extractor.getSampleTime(), 0);
                        extractor.advance();
                    }
                }
            }

            // Decoded PCM is handed to the encoder, split over as many input buffers as it needs.
            if (pending == null && !decoderDone) {
                // A new decoder output is taken only after the previous copy is fully handed over;
                // negative indices such as try-again or format-changed are skipped and retried
                // next pass.
                int index = decoder.dequeueOutputBuffer(decoded, TIMEOUT_US);
                if (index >= 0) {
                    ByteBuffer pcm = decoder.getOutputBuffer(index);
                    pcm.position(decoded.offset);
                    pcm.limit(decoded.offset + decoded.size);
                    pending = ByteBuffer.allocate(decoded.size);
                    pending.put(pcm).flip();
                    pendingTime = decoded.presentationTimeUs;
                    decoder.releaseOutputBuffer(index, false);
                    // End of stream can arrive on an empty buffer: pending then has size 0, and
                    // the next block still queues a zero-length end-of-stream input to the
                    // encoder.
                    if ((decoded.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        decoderDone = true;
                    }
                }
            }
            if (pending != null) {
                int index = encoder.dequeueInputBuffer(TIMEOUT_US);
                if (index >= 0) {
                    ByteBuffer target = encoder.getInputBuffer(index);
                    // Copies as much as fits; e.g. with 4096 bytes free per encoder buffer, 8192
                    // bytes of PCM take two inputs, both stamped with pendingTime.
                    int size = Math.min(target.remaining(), pending.remaining());
                    ByteBuffer slice = pending.duplicate();
                    slice.limit(slice.position() + size);
                    target.put(slice);
                    pending.position(pending.position() + size);
                    boolean last = decoderDone && !pending.hasRemaining();
                    encoder.queueInputBuffer(index, 0, size, pendingTime,
                            last ? MediaCodec.BUFFER_FLAG_END_OF_STREAM : 0);
                    if (!pending.hasRemaining()) {
                        pending = null;
                    }
                }
            }

            int index = encoder.dequeueOutputBuffer(encoded, TIMEOUT_US);
            if (index >= 0) {
                // The codec-config buffer holds no audio, and ADTS carries the format in every
                // frame header, so it is not written; empty buffers are skipped too.
                boolean config = (encoded.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0;
                if (!config && encoded.size > 0) {
                    ByteBuffer frame = encoder.getOutputBuffer(index);
                    frame.position(encoded.offset);
                    frame.limit(encoded.offset + encoded.size);
                    byte[] bytes = new byte[encoded.size + 7];
                    writeAdtsHeader(bytes, bytes.length, sampleRate, channels);
                    frame.get(bytes, 7, encoded.size);
                    output.write(bytes);
                }
                encoder.releaseOutputBuffer(index, false);
                if ((encoded.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    output.flush();
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Writes the 7-byte ADTS header (no CRC) of an AAC-LC frame whose total length with the header
     * is frameLength.
     */
    private static void writeAdtsHeader(byte[] packet, int frameLength, int sampleRate, int channels) {
        int profile = 2; // AAC LC
        // A rate not found in SAMPLE_RATES is written as index 4, the table's 44100 entry.
        int frequencyIndex = 4;
        for (int i = 0; i < SAMPLE_RATES.length; i++) {
            if (SAMPLE_RATES[i] == sampleRate) {
                frequencyIndex = i;
                break;
            }
        }
        // Bytes 0 and 1: the 12-bit all-ones sync word, then MPEG-4, layer 0 and protection absent
        // (no CRC), which together give 0xF1.
        packet[0] = (byte) 0xFF;
        packet[1] = (byte) 0xF1;
        // Object type minus one (LC is 2, so 1), the frequency index, a zero private bit, then the
        // top channel bit; 44100 Hz stereo gives 0x50.
        packet[2] = (byte) (((profile - 1) << 6) + (frequencyIndex << 2) + (channels >> 2));
        // Bytes 3 to 5 hold the low channel bits and the 13-bit frameLength; for 378, byte 3 adds
        // 378 >> 11 = 0, byte 4 is (378 & 0x7FF) >> 3 = 47, byte 5 starts with 378 & 7 = 2.
        packet[3] = (byte) (((channels & 3) << 6) + (frameLength >> 11));
        packet[4] = (byte) ((frameLength & 0x7FF) >> 3);
        packet[5] = (byte) (((frameLength & 7) << 5) + 0x1F);
        packet[6] = (byte) 0xFC;
    }

    /**
     * stop throws IllegalStateException on a codec that never started, e.g. after configure
     * failed, so that is caught and release still runs.
     */
    private static void release(MediaCodec codec) {
        if (codec != null) {
            try {
                codec.stop();
            } catch (IllegalStateException ignored) {
                // Not started.
            }
            codec.release();
        }
    }
}
