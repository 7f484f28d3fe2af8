/*
 * Cuts an ADTS audio stream into segments made of whole frames and uploads them one at a time
 * through SegmentUploader, emitting each outcome on a ValueSubject. The caller drives the process:
 * each tryUploadNext blocks while readSegment collects frames until the next frame would not fit
 * or the stream is exhausted, then starts a single upload. That upload's listener advances
 * segmentIndex on a pending result and cancels the uploader on any other result or after the final
 * segment. The stream counts as exhausted only when no bytes are buffered and the SegmentSource
 * reports completion, so reads poll with short sleeps while the source is still producing data.
 */
package app.song.upload;

import com.misalia.shared.model.PartyInfo;
import com.misalia.shared.model.Song;
import com.misalia.shared.model.script.PartyScript;
import com.dralanor.scratch.listeners.Observable;
import com.dralanor.scratch.dispatch.Operation;
import com.dralanor.scratch.dispatch.Result;

import app.audio.adts.AdtsHeader;
import app.party.api.SegmentUploader;
import app.shared.SharedContainerHolder;
import com.dralanor.scratch.listeners.ValueSubject;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

public class SongUploader implements com.dralanor.scratch.listeners.Cancellable {
    private final SegmentUploader service;
    private final Song song;
    private final DataInputStream dataStream;
    private final BufferedInputStream buffer;
    private final PartyInfo partyInfo;
    /**
     * The convenience constructor sets this to 512000; it applies once segmentIndex reaches
     * segmentThreshold.
     */
    private final int maxSegmentSize;
    private final int segmentThreshold;

    /**
     * Advanced only in the upload listener, on a pending result, so the next segment's size and
     * index depend on the previous upload having reported.
     */
    private int segmentIndex;
    private SegmentSource source;
    private Operation<PartyScript> request;
    private boolean cancelled;
    private Observable.Subscription subscription;
    private ValueSubject<UploadSegmentResult> results = new ValueSubject<>(true);

    public SongUploader(
            final PartyInfo partyInfo,
            final Song song,
            final InputStream stream,
            final SegmentSource source,
            int segmentThreshold
    ) {
        this(SharedContainerHolder.sharedContainer().getInstance
                        (SegmentUploader.class),
                partyInfo,
                song,
                stream,
                512000,
                source,
                segmentThreshold);
    }

    /**
     * Reads into a buffer of the current size, then copies just the bytes that were filled. For
     * example, a 102400-byte buffer holding three 30000-byte frames produces a 90000-byte upload
     * with a frame count of 3. Nothing is uploaded if cancel happened during the read, and an
     * empty segment is only logged, leaving segmentIndex unchanged.
     */
    private void uploadNextSegment() {
        int nextSize = nextSegmentSize();
        byte[] segment = new byte[nextSize];

        ReadResult result = readSegment(segment, segment.length);
        if (!cancelled) {
            int segmentSize = result.getByteCount();
            int segmentFrameCount = result.getSegmentCount();
            // Checked after the read, so a segment that drained a completed source is flagged as
            // final.
            boolean isFinal = isStreamExhausted();
            int segmentIndex = this.segmentIndex;

            byte[] finalSegment = new byte[segmentSize];
            System.arraycopy(segment, 0, finalSegment, 0, segmentSize);

            if (segmentSize > 0) {
                uploadSegment(segmentIndex, finalSegment, segmentFrameCount, isFinal);
            } else {
                com.dralanor.scratch.logging.Logger.warn("SongUploader", String.format(Locale.US,
                        "Segment was empty, skipping the upload for [songId: %s, segmentIndex: %d].",
                        song.id(), this.segmentIndex));
            }
        }
    }

    private void uploadSegment(
            final int index,
            final byte[] segment,
            final int segmentFrameCount,
            final boolean isFinal
    ) {
        // Each call replaces request and subscription, so cancel reaches only the most recent
        // upload.
        request = service.uploadSegment(
                partyInfo.code(),
                song.id(),
                String.valueOf(segmentIndex),
                String.valueOf(isFinal),
                String.valueOf(segmentFrameCount),
                new ByteArrayInputStream(segment)
        );

        subscription = request.getResults().distinctUntilChanged().subscribe(new Observable.ValueEmitter<Result<PartyScript>>() {
            @Override
            public void onNext(final Observable.Subscription subscription,
                          final Result<PartyScript> value) {

                // A pending result emits an unfailed result whose finished flag equals isFinal.
                // Any other result emits a result that is both finished and failed, then cancels
                // the whole uploader.
                if (value.isPending()) {
                    segmentIndex++;

                    results.onNext(new UploadSegmentResult(index, isFinal, song, false));
                } else {
                    results.onNext(new UploadSegmentResult(index, true, song, true));
                    SongUploader.this.cancel();
                }

                // After the final segment reports, cancel closes the streams and stops further
                // reads.
                if (isFinal) {
                    SongUploader.this.cancel();
                }
            }
        });
        // The subscription is made before the operation starts, so the listener is already in
        // place when results begin.
        request.start();
    }

    /**
     * An IOException counts as zero available bytes, which together with a completed source makes
     * the stream exhausted.
     */
    private int availableBytes() {
        try {
            return buffer.available();
        } catch (IOException e) {
            return 0;
        }
    }

    /**
     * dataStream wraps buffer; any close failure is printed and otherwise ignored.
     */
    private void closeStreams() {
        try {
            dataStream.close();
            buffer.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private boolean isStreamExhausted() {
        return availableBytes() <= 0 && source.isCompleted();
    }

    /**
     * Collects whole frames into segment. Each frame's header is parsed from a marked position,
     * then the buffer is rewound so the raw copy includes the header bytes. Returns the number of
     * bytes written and the number of frames.
     */
    private ReadResult readSegment(final byte[] segment, final int maxSize) {
        int currentByteWriteIndex = 0;
        int currentFrameCount = 0;

        while (!isStreamExhausted() && !cancelled) {

            // The mark limit of maxSize keeps the mark valid, because a frame is copied only when
            // it fits below maxSize.
            buffer.mark(maxSize);
            boolean hadAvailableBytes = true;
            // Sampled before the count, so a completed source's count is its whole tail.
            boolean sourceCompleted = source.isCompleted();
            int available = availableBytes();

            // Wait until at least a full ADTS header (9 bytes) is buffered
            if (available >= 9) {
                try {
                    // Parsing consumes header bytes from dataStream, which shares its position
                    // with buffer; each path below resets to the mark before continuing.
                    AdtsHeader header = new AdtsHeader(dataStream);
                    int frameLength = header.getFrameLength();

                    // A frame that does not fit is rewound and left for the next segment. For
                    // example, with maxSize 102400, 100000 bytes written and a 2500-byte frame,
                    // 102500 >= 102400 stops the loop. Because the test uses >=, a segment is
                    // never filled exactly to maxSize.
                    if (frameLength + currentByteWriteIndex >= maxSize) {
                        buffer.reset();
                        break;
                    } else {
                        int readByteCount = 0;
                        try {
                            buffer.reset();
                            int remainingBytesToRead = frameLength;
                            // Keeps reading until the whole frame is copied. It stops short only
                            // when the source was already complete before a read that returned
                            // nothing, so a truncated tail frame is kept as a partial frame.
                            while (readByteCount < frameLength) {
                                // Sampled before the read, so bytes that arrive between this check
                                // and the read are still taken before the loop gives up.
                                boolean completed = source.isCompleted();
                                int bytesRead = buffer.read(segment, currentByteWriteIndex, remainingBytesToRead);
                                if (bytesRead > 0) {
                                    readByteCount += bytesRead;
                                    currentByteWriteIndex += bytesRead;
                                    remainingBytesToRead -= bytesRead;
                                }

                                if (bytesRead <= 0 && completed) {
                                    break;
                                }
                            }
                            // Also counted when the frame was cut short by the end of a completed
                            // source.
                            currentFrameCount++;
                        } catch (IOException e) {
                            // A failed frame read retries without waiting
                            currentByteWriteIndex -= readByteCount;
                            // Removes the failed frame's partial bytes from the write position and
                            // rewinds to its header, so the next pass can try the frame again.
                            try {
                                buffer.reset();
                            } catch (IOException ignore) {
                            }
                        }
                    }
                } catch (IOException e) {
                    // A header that cannot be parsed is treated like missing data: the buffer
                    // rewinds and the loop sleeps before trying again.
                    hadAvailableBytes = false;
                    try {
                        buffer.reset();
                    } catch (IOException ignore) {
                    }
                }
            } else {
                hadAvailableBytes = false;
                // A completed source's tail this short cannot hold a frame, so it is dropped to
                // let the stream be exhausted.
                if (sourceCompleted) {
                    try {
                        // Dropping the short tail empties the buffer, so isStreamExhausted becomes
                        // true and the loop ends.
                        buffer.skip(available);
                    } catch (IOException ignore) {
                    }
                }
            }

            // Sleeps for 5 ms only on passes that consumed nothing, which keeps the loop from
            // spinning while it waits for the producer; an interrupt is ignored.
            if (!hadAvailableBytes) {
                try {
                    //Wait enough time to allow new data to arrive
                    Thread.sleep(5);
                } catch (InterruptedException ignore) {
                }
            }
        }

        return new ReadResult(currentByteWriteIndex, currentFrameCount);
    }

    /**
     * Early segments are kept small. With a threshold of 2, segments 0 and 1 use 102400 bytes and
     * later ones use maxSegmentSize, which is 512000 through the convenience constructor.
     */
    private int nextSegmentSize() {
        if (segmentIndex < segmentThreshold) {
            return 100 * 1024;
        } else {
            return maxSegmentSize;
        }
    }

    /**
     * Returns true whenever a segment was attempted, even if it turned out empty and was skipped.
     * The read runs on the calling thread and may block while waiting for data.
     */
    public boolean tryUploadNext() {
        if (!isStreamExhausted() && !cancelled) {
            uploadNextSegment();
            return true;
        }

        return false;
    }

    @Override
    public void cancel() {
        // Setting the flag first lets a readSegment loop that is still running stop at its next
        // check.
        cancelled = true;

        if (subscription != null) {
            subscription.cancel();
        }

        if (request != null) {
            request.cancel();
        }

        closeStreams();
    }

    public Observable<UploadSegmentResult> getResults() {
        return results;
    }

    public SongUploader(
            final SegmentUploader service,
            final PartyInfo partyInfo,
            final Song song,
            final InputStream stream,
            final int maxSegmentSize,
            SegmentSource source,
            final int segmentThreshold
    ) {
        this.service = service;
        this.song = song;
        this.partyInfo = partyInfo;
        this.maxSegmentSize = maxSegmentSize;
        this.segmentIndex = 0;
        this.source = source;
        this.segmentThreshold = segmentThreshold;
        // The header parser reads through dataStream and the frame copy reads through buffer, and
        // both share a single position and mark.
        this.buffer = new BufferedInputStream(stream);
        this.dataStream = new DataInputStream(buffer);
    }

    private static class ReadResult {
        private final int byteCount;
        /**
         * Holds the number of ADTS frames in the segment, not a count of segments.
         */
        private final int segmentCount;

        public ReadResult(int byteCount, int segmentCount) {
            this.byteCount = byteCount;
            this.segmentCount = segmentCount;
        }

        public int getSegmentCount() {
            return segmentCount;
        }

        public int getByteCount() {
            return byteCount;
        }
    }

    /**
     * Reports whether the producer has finished writing; combined with an empty buffer, this marks
     * the end of the stream.
     */
    public interface SegmentSource {
        boolean isCompleted();
    }
}
