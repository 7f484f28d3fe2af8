/*
 * Cuts an AAC stream of ADTS frames into segments and uploads them one at a time for a song in a
 * party. Each uploadNext() call fills one buffer with whole frames that fit and uploads it with
 * its segment index, an end-of-stream flag and its frame count. It returns false once nothing is
 * left. The completion callback advances segmentIndex only on success and reports each outcome
 * through onProgress; a failure or the final segment cancels the uploader, which closes the input
 * stream. SongStreamState lets the stream still be growing: until it reports completed, reading
 * waits for more bytes instead of ending.
 */
package com.misalia.core.uploader;

import com.misalia.core.CoreAmpScope;
import com.misalia.core.adts.ADTSFrame;
import com.misalia.core.itchoperation.UploadSongHttpService;
import com.misalia.shared.model.PartyInfo;
import com.misalia.shared.model.Song;
import com.misalia.shared.model.script.PartyScript;
import com.dralanor.scratch.core.event.SCRATCHCancelable;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.dralanor.scratch.core.operation.SCRATCHOperation;
import com.dralanor.scratch.core.operation.SCRATCHOperationResult;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public class SongUploader implements SCRATCHCancelable {
    /**
     * Treats every stream as already complete, so end of stream is simply when no bytes remain
     * available.
     */
    private static final SongStreamState DEFAULT_SONG_STREAM_STATE = new SongStreamState() {
        @Override
        public boolean isCompleted() {
            return true;
        }
    };

    /**
     * Size of a segment in bytes
     */
    public static final int DEFAULT_SEGMENT_LENGTH = 500 * 1024;
    /**
     * Used for the first smallSegmentCount segments: 100 * 1024 = 102400 bytes, against 512000 for
     * the default.
     */
    public static final int SMALL_SEGMENT_LENGTH = 100 * 1024;

    private final UploadSongHttpService uploadSongService;
    SCRATCHObservableImpl<SongUploaderProgress> onProgress = new SCRATCHObservableImpl<>(true);
    /**
     * Index of the next segment to upload; it advances only after a segment's upload succeeds.
     */
    private int segmentIndex;

    private SCRATCHOperation<PartyScript> operation;
    final Song song;
    private final int segmentLength;
    private final PartyInfo partyInfo;
    private SCRATCHObservable.Token token;
    private SongStreamState songStreamState;
    /**
     * Both wrap the same stream: dataInputStream parses frame headers, while bufferedInputStream
     * provides mark/reset and the raw frame reads.
     */
    private final BufferedInputStream bufferedInputStream;
    private final DataInputStream dataInputStream;
    private final int smallSegmentCount;

    public SongUploader(PartyInfo partyInfo, Song song, InputStream inputStream, int smallSegmentCount) {
        this(partyInfo, song, inputStream, DEFAULT_SONG_STREAM_STATE, smallSegmentCount);
    }

    public SongUploader(PartyInfo partyInfo, Song song, InputStream inputStream, SongStreamState songState, int smallSegmentCount) {
        this(CoreAmpScope.get().get(UploadSongHttpService.class), partyInfo, song, inputStream, DEFAULT_SEGMENT_LENGTH, songState, smallSegmentCount);
    }

    public SongUploader(UploadSongHttpService uploadSongHttpService, PartyInfo partyInfo,
                 Song song, InputStream inputStream, int segmentLength, int smallSegmentCount) {
        this(uploadSongHttpService, partyInfo, song, inputStream, segmentLength, DEFAULT_SONG_STREAM_STATE, smallSegmentCount);
    }

    public SongUploader(UploadSongHttpService uploadSongHttpService, PartyInfo partyInfo,
                        Song song, InputStream inputStream, int segmentLength, SongStreamState songState, int smallSegmentCount) {
        this.uploadSongService = uploadSongHttpService;
        this.song = song;
        this.partyInfo = partyInfo;
        this.segmentLength = segmentLength;
        this.segmentIndex = 0;
        this.songStreamState = songState;
        this.smallSegmentCount = smallSegmentCount;
        this.bufferedInputStream = new BufferedInputStream(inputStream);
        this.dataInputStream = new DataInputStream(bufferedInputStream);
    }

    /**
     * Returns true when a segment upload was started and false once end of stream was already
     * reached; it does not wait for the previous upload to finish.
     */
    public boolean uploadNext() {
        boolean shouldUploadNext = false;
        if (!endOfStreamReached()) {
            uploadNextSegment();
            shouldUploadNext = true;
        }
        return shouldUploadNext;
    }

    private void uploadNextSegment() {
        int segmentLength = getCurrentSegmentLength();
        byte[] buffer = new byte[segmentLength];
        FillSegmentResult fillResult = fillSegmentBuffer(buffer, segmentLength);
        int bufferLength = fillResult.getBufferLength();
        int aacFrameCount = fillResult.getAacFrameCount();
        // Checked after filling, so the flag sent with this segment tells whether it is the last
        // one.
        final boolean endOfStreamReached = endOfStreamReached();
        // Captured so the callback reports this segment's index even though the field is
        // incremented first; e.g. the first successful upload sets the field to 1 but reports
        // index 0.
        final int segmentIndex = this.segmentIndex;
        // Copies only the filled bytes, since a segment usually ends short of its buffer size.
        byte[] exactBuffer = new byte[bufferLength];
        System.arraycopy(buffer, 0, exactBuffer, 0, bufferLength);
        operation = uploadSongService.upload(partyInfo.code(), song.id(), String.valueOf(this.segmentIndex),
                String.valueOf(endOfStreamReached), String.valueOf(aacFrameCount), new ByteArrayInputStream(exactBuffer));
        token = operation.didFinishEvent().subscribeOnce(new SCRATCHObservable.Callback<SCRATCHOperationResult<PartyScript>>() {
            @Override
            public void onEvent(SCRATCHObservable.Token token, SCRATCHOperationResult<PartyScript> partyInfoSCRATCHOperationResult) {
                if (partyInfoSCRATCHOperationResult.isSuccess()) {
                    SongUploader.this.segmentIndex++;
                    onProgress.notifyEvent(new SongUploaderProgress(segmentIndex, endOfStreamReached, song, false));
                } else {
                    onProgress.notifyEvent(new SongUploaderProgress(segmentIndex, true, song, true));
                    cancel();
                }

                // The final segment also cancels, which closes the stream after its result is
                // reported.
                if (endOfStreamReached) {
                    cancel();
                }
            }
        });
        operation.start();
    }

    private FillSegmentResult fillSegmentBuffer(byte[] buffer, int segmentLength) {
        int bufferLength = 0;
        int aacFrameCount = 0;
        // Each pass marks the stream at the next frame with the segment length as read limit, so
        // reset() can rewind over the header bytes.
        while (!endOfStreamReached()) {
            // the header is read first and the stream rewound if the frame fits
            bufferedInputStream.mark(segmentLength);
            // Sampled before the count, so a completed stream's count is its whole tail.
            boolean streamCompleted = songStreamState.isCompleted();
            int available = availableBytes();
            if (available < 9) {
                // Once the stream is completed, a tail this short cannot hold a frame, so it is
                // dropped to let end of stream be reached.
                if (streamCompleted) {
                    try {
                        bufferedInputStream.skip(available);
                    } catch (IOException e) {
                    }
                }
                // For a stream not yet completed this repeats without pausing until more bytes
                // arrive.
                continue;
            }

            // Any IOException below is swallowed, and the loop tries again from the stream's
            // current position.
            try {
                ADTSFrame frameHeader = new ADTSFrame(dataInputStream);
                int frameLength = frameHeader.getFrameLength();

                // Strict test: with a 102400-byte segment already holding 102000 bytes, a 400-byte
                // frame does not fit and is left for the next segment.
                if (frameLength + bufferLength < segmentLength) {
                    // Rewinds over the header so the frame is copied whole, header included.
                    bufferedInputStream.reset();
                    int count = 0;
                    int remainingLength = frameLength;
                    while (count < frameLength) {
                        // Sampled before the read, so a read that returns nothing after the stream
                        // has completed ends the copy instead of looping; a frame cut short there
                        // still counts toward aacFrameCount.
                        boolean completed = songStreamState.isCompleted();
                        int readCount = bufferedInputStream.read(buffer, bufferLength, remainingLength);
                        if (readCount > 0) {
                            count += readCount;
                            remainingLength -= readCount;
                            bufferLength += readCount;
                        }
                        if (readCount <= 0 && completed) {
                            break;
                        }
                    }
                    aacFrameCount++;
                } else {
                    // The frame that does not fit is unread, so the next segment starts at its
                    // header.
                    bufferedInputStream.reset();
                    break;
                }
            } catch (IOException e) {
            }
        }
        return new FillSegmentResult(bufferLength, aacFrameCount);
    }

    private int availableBytes() {
        int availableBytes = 0;
        try {
            // Any IOException, including one from an already closed stream, is read as 0 available
            // bytes.
            availableBytes = bufferedInputStream.available();
        } catch (IOException ioe) {
        }
        return availableBytes;
    }

    @Override
    public void cancel() {
        // Both are null until the first segment is started, so cancel() also works before any
        // upload.
        if (token != null) {
            token.cancel();
        }

        if (operation != null) {
            operation.cancel();
        }
        // Closing the DataInputStream also closes the buffered and underlying streams.
        close();
    }

    private void close() {
        try {
            dataInputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private boolean endOfStreamReached() {
        // For a growing stream, running out of bytes is not the end until it reports completed.
        return availableBytes() <= 0 && songStreamState.isCompleted();
    }

    private int getCurrentSegmentLength() {
        // E.g. with smallSegmentCount 2, segments 0 and 1 use SMALL_SEGMENT_LENGTH and segment 2
        // onward uses segmentLength.
        if (segmentIndex < smallSegmentCount) {
            return SMALL_SEGMENT_LENGTH;
        } else {
            return segmentLength;
        }
    }

    /**
     * Holds how many bytes one fill copied and how many ADTS frames they make up.
     */
    class FillSegmentResult {

        private final int bufferLength;
        private final int aacFrameCount;

        public FillSegmentResult(int bufferLength, int aacFrameCount) {
            this.bufferLength = bufferLength;
            this.aacFrameCount = aacFrameCount;
        }

        public int getBufferLength() {
            return bufferLength;
        }

        public int getAacFrameCount() {
            return aacFrameCount;
        }
    }

    /**
     * Tells whether the input stream has received all its bytes; while it returns false, reading
     * keeps waiting for data.
     */
    public interface SongStreamState {
        boolean isCompleted();
    }

    /**
     * Emits one SongUploaderProgress per finished segment upload.
     */
    public SCRATCHObservable<SongUploaderProgress> onProgress() {
        return onProgress;
    }
}
