/*
 * Produces AAC audio buffers frame by frame from the segments of a party script, and uses repeated
 * silence frames wherever no segment that has not yet been loaded covers the current amp sequence.
 * The segment list arrives through a subscription and is swapped in under this object's monitor,
 * which nextAudioBuffer and seekFrames also hold. Each buffer request first drops a segment that
 * has left the list. It then reads ADTS frames from the open stream, and opens a segment or
 * silence stream whenever the current one runs out or its segment's frame range ends. Forward
 * seeks skip frames, while backward seeks queue silence frames for the next buffer.
 */
package com.misalia.core.player;

import com.misalia.core.CoreConst;
import com.misalia.core.adts.ADTSFrame;
import com.misalia.core.segment.AudioSegmentProvider;
import com.misalia.core.time.PartyTimeProvider;
import com.misalia.shared.model.script.PartyScriptSegmentAction;
import com.dralanor.scratch.core.event.SCRATCHCancelable;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.dralanor.scratch.core.logging.SCRATCHLogger;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class AudioSegmentedDatasource implements AmpSequenceDatasource, AudioDatasource, SCRATCHCancelable {
    private static final String LOG_TAG = "AudioSegmentedDatasource";

    private final SCRATCHSubscriptionManager subscriptionManager = new SCRATCHSubscriptionManager();

    private final PartyTimeProvider partyTimeProvider;
    private final AudioSegmentProvider audioSegmentProvider;

    /**
     * Latest list from the subscription, replaced whole by SegmentActionsCallback while it holds
     * this object's monitor; while it is null no segment is ever looked up.
     */
    List<PartyScriptSegmentAction> segmentActions;
    /**
     * Segment whose stream is open; it is null whenever a silence stream or no stream is open,
     * which makes prepareBufferedStream replace the stream before the next frame.
     */
    private PartyScriptSegmentAction currentSegment;

    /**
     * Sequence number stamped on the next frame read; 0 means unset, and the first segment lookup
     * with a list replaces it from party time.
     */
    private int ampSequence;
    /**
     * Stays 0 until a lookup runs with a segment list, so frames read before then, silence
     * included, all carry the same sequence number; each such lookup sets it to 1.
     */
    private int ampSequenceIncrement = 0;
    /**
     * Silence frames owed by backward seeks; insertSilenceFrames writes them at the start of the
     * next buffer.
     */
    private int silenceFramesToInsert = 0;

    private DataInputStream dataInputStream;
    private InputStream bufferedInputStream;
    /**
     * Built once on first use and then reused; its length comes from the size passed by the first
     * call that needed silence.
     */
    private byte[] silenceBuffer;

    /**
     * Segments already opened with data. getSequencedAudioSegment never reopens a segment listed
     * here, so frames it still covers after its stream closes are filled with silence.
     */
    private List<PartyScriptSegmentAction> loadedSegments = new ArrayList<>();

    /**
     * Notified with the number of frames read from the silence stream by each nextAudioBuffer
     * call; frames queued by backward seeks are not counted.
     */
    private SCRATCHObservableImpl<Integer> silenceFrameProvided = new SCRATCHObservableImpl<>(true);

    public AudioSegmentedDatasource(PartyTimeProvider partyTimeProvider,
                                    AudioSegmentProvider audioSegmentProvider,
                                    SCRATCHObservable<List<PartyScriptSegmentAction>> segmentActionsObservable) {
        this.partyTimeProvider = partyTimeProvider;
        this.audioSegmentProvider = audioSegmentProvider;
        register(segmentActionsObservable);
    }

    private void register(SCRATCHObservable<List<PartyScriptSegmentAction>> segmentActionsObservable) {
        subscriptionManager.add(segmentActionsObservable.subscribe(new SegmentActionsCallback(this)));
    }

    @Override
    public int ampSequence() {
        return ampSequence;
    }

    @Override
    public AudioBuffer nextAudioBuffer(int bufferSize) {
         // Integer.MAX_VALUE leaves the buffer's byte capacity as the only limit on how many
         // frames are read.
         return nextAudioBuffer(bufferSize, Integer.MAX_VALUE);
    }

    @Override
    public AudioBuffer nextAudioBuffer(int bufferSize, int maximumPacketsToRead) {
        // Same monitor that SegmentActionsCallback locks, so the segment list cannot change while
        // a buffer is filled.
        synchronized(this) {
            AudioBuffer buffer = new AudioBuffer(bufferSize);
            // lastMatch starts at 1 so the loop runs at least once when the packet limit allows; a
            // 0 from fillAudioBuffer means the next frame did not fit.
            int packetOffset, lastMatch = 1;
            int totalSilenceFrame = 0;
            boolean silenceMode;

            closeStreamIfNotAvailableAnymore();
            // True when it had to fall back to the silence stream; frames read in that mode are
            // counted as silence.
            silenceMode = prepareBufferedStream(bufferSize, false);
            // Queued silence frames go first, and packetOffset starts after their bytes.
            packetOffset = insertSilenceFrames(buffer);
            while (lastMatch > 0 && buffer.packetDescriptions().size() < maximumPacketsToRead) {
                lastMatch = fillAudioBuffer(bufferedInputStream, buffer, bufferSize, packetOffset);

                if (silenceMode && lastMatch > 0) {
                    totalSilenceFrame += 1;
                }
                packetOffset += lastMatch;
                // Checked again after every frame. A silence stream has no currentSegment, so each
                // pass looks for a segment again, and a segment stream is replaced once its bytes
                // or its frame range run out.
                silenceMode = prepareBufferedStream(bufferSize, silenceMode);
            }

            if (silenceMode) {
                closeSegmentStreams();
            }

            if (totalSilenceFrame > 0) {
                SCRATCHLogger.v(LOG_TAG, "Provided " + totalSilenceFrame + " frames of silence");
            }
            // Fires on every call, with 0 when no silence was read.
            silenceFrameProvided.notifyEvent(totalSilenceFrame);

            return buffer;
        }
    }

    @Override
    public SCRATCHObservable<Integer> silenceFrameProvided() {
        return silenceFrameProvided;
    }

    @Override
    public void close() {
        // Only closes streams; the segment subscription stays until cancel is called.
        closeSegmentStreams();
    }

    /**
     * Closes the open stream when no action in the latest list matches its segment, so a removed
     * segment stops at the next buffer; does nothing when the list or currentSegment is null.
     */
    private void closeStreamIfNotAvailableAnymore() {
        boolean isSegmentAvailable = false;
        if (segmentActions != null && currentSegment != null) {
            for (PartyScriptSegmentAction action : segmentActions) {
                // Keeps scanning after a match; any single match is enough to keep the stream.
                isSegmentAvailable = actionAlmostEqualsCurrentSegment(action) ? true : isSegmentAvailable;
            }
            if (!isSegmentAvailable) {
                closeSegmentStreams();
            }
        }
    }

    /**
     * Matches on equals, or failing that on identical ampSequence, uri and frameCount, so a
     * re-sent copy of the same segment keeps its open stream.
     */
    private boolean actionAlmostEqualsCurrentSegment(PartyScriptSegmentAction action) {
        if (!action.equals(currentSegment)) {
            if (!(action.ampSequence() == currentSegment.ampSequence() &&
                    action.uri().equals(currentSegment.uri()) &&
                    action.frameCount() == currentSegment.frameCount())) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void seekFrames(int seekFrameCount) {
        synchronized (this){
            SCRATCHLogger.d(LOG_TAG, "AudioSegmentedDatasource: Seeking " + seekFrameCount + " frames");
            // Zero also takes this branch and skips nothing; forward seeks read and discard frames
            // and add one to ampSequence for each.
            if (seekFrameCount >= 0) {
                advanceStream(seekFrameCount, 1);
            } else {
                // Backward seeks do not rewind any stream; they only queue the same number of
                // silence frames for the next buffer, and ampSequence stays where it is.
                rewindStream(seekFrameCount * -1);
            }
        }
    }

    private void rewindStream(int seekFrameCount) {
        silenceFramesToInsert += seekFrameCount;    // Inserting silence frame
    }

    /**
     * Reads one ADTS frame into buffer at packetOffset and returns its size in bytes, or 0 when it
     * would not fit; on a read error it closes the stream, opens another and tries again.
     */
    private int fillAudioBuffer(InputStream inputStream, AudioBuffer buffer, int bufferSize, int packetOffset) {
        int packetsRead;
        // Marks the frame start so that reset can hand the whole frame, header included, to
        // readAudio after the header was parsed for its length.
        bufferedInputStream.mark(bufferSize);

        try {
            ADTSFrame frame = new ADTSFrame(dataInputStream);
            // Frame length in bytes, header included. A frame fits only if offset plus length
            // stays strictly below bufferSize: with bufferSize 4096 and offset 3900, a 196-byte
            // frame is left for the next buffer.
            packetsRead = frame.getFrameLength();

            // Have enough space
            if (packetsRead + packetOffset < bufferSize) {
                bufferedInputStream.reset();
                buffer.readAudio(bufferedInputStream, packetOffset, packetsRead, ampSequence);          // Fill the audio buffer
                ampSequence += ampSequenceIncrement;                                                    // Ready to read the next packet
            }
            // Not enough space
            else {
                bufferedInputStream.reset();
                packetsRead = 0;                                                                        // Force exit loop
            }

        } catch (IOException e) {
            SCRATCHLogger.e(LOG_TAG, "Error while filling AudioBuffer @ AmpSeq " + ampSequence + ": " + e.getMessage());
            closeSegmentStreams();                                                                      // Quietly close on error
            // The retry reads from whatever stream this opens, which is silence when no segment
            // that has not yet been loaded covers ampSequence.
            prepareBufferedStream(bufferSize, false);
            packetsRead = fillAudioBuffer(bufferedInputStream, buffer, bufferSize, packetOffset);       // Retry
        }
        return packetsRead;
    }

    /**
     * Writes queued silence frames from the buffer's start while another whole frame fits, and
     * returns the bytes written; frames that do not fit stay queued for the next buffer.
     */
    private int insertSilenceFrames(AudioBuffer buffer) {
        final int capacity = buffer.packets().length;
        int inserted = 0;
        int bytesInSilenceFrame = CoreConst.AAC_STEREO_SILENCE_FRAME.length;

        while (silenceFramesToInsert > 0 && inserted+bytesInSilenceFrame < capacity) {
            InputStream inputStream = new ByteArrayInputStream(CoreConst.AAC_STEREO_SILENCE_FRAME);
            // With ampSequence 100 and 3 frames queued, the frames get sequences 97, 98 and 99,
            // and ampSequence itself does not move.
            buffer.readAudio(inputStream, inserted, bytesInSilenceFrame, ampSequence-silenceFramesToInsert);
            inserted += bytesInSilenceFrame;
            silenceFramesToInsert--;
        }

        return inserted;
    }

    /**
     * Keeps the open stream while it has bytes and its segment still covers ampSequence, and
     * returns the caller's flag unchanged. Otherwise it opens the next unloaded segment covering
     * ampSequence, or the silence stream, and returns true for silence.
     */
    private boolean prepareBufferedStream(int bufferSize, boolean fillingUpWithSilence) {
        boolean loadSilence = true;

        // Still has content to read
        try {
            if (bufferedInputStream != null && bufferedInputStream.available() > 0 &&
               (currentSegment != null && currentSegment.ampSequence() + currentSegment.frameCount() > ampSequence)) {
                return fillingUpWithSilence;
            }
        }
        catch (IOException e) {
            // do nothing
        }

        closeSegmentStreams();
        PartyScriptSegmentAction nextSegment = getSequencedAudioSegment();

        if (nextSegment != null) {
            loadSegment(nextSegment);
            // The stream is null here when the skip inside loadSegment closed it, and silence is
            // used then.
            if (bufferedInputStream != null) {
                loadSilence = false;
            }

        }

        if (loadSilence) {
            prepareSilenceStream(bufferSize);
        }

        return loadSilence;
    }

    private void loadSegment(PartyScriptSegmentAction newAction){
        // True when the segment began before the current ampSequence; the frames already past are
        // then skipped without changing ampSequence.
        boolean previouslySeeked = newAction.ampSequence() < ampSequence;
        prepareSegmentStream(newAction);

        try {
            if (bufferedInputStream != null && bufferedInputStream.available() > 0) {
                loadedSegments.add(newAction);                                          // Mark as loaded
            }
        }
        catch (IOException exception) {
            SCRATCHLogger.e(LOG_TAG, "Invalid loaded segments");                        // Fail silently
        }

        if (previouslySeeked) {
            // A segment starting at 90 with ampSequence 100 skips its first 10 frames, and step 0
            // leaves ampSequence at 100.
            int seekFrameCount = ampSequence - newAction.ampSequence();
            advanceStream(seekFrameCount, 0);
        }
    }

    /**
     * Returns the segment covering ampSequence if it has not been loaded yet, or null; with a list
     * present, a first lookup also sets ampSequence from party time.
     */
    private PartyScriptSegmentAction getSequencedAudioSegment() {
        PartyScriptSegmentAction previousAction = null;

        if (segmentActions != null) {
            ampSequenceIncrement = 1;                                                           // Reading 1 frame in sequence
            if (ampSequence == 0) {                                                             // No previous action ever played
                ampSequence = ampSequenceForPartyTime();
            }

            PartyScriptSegmentAction action = audioSegmentForAmpSequence();
            if (action != null) {
                SCRATCHLogger.v(LOG_TAG, "AudioSegmentedDatasource: getSegment for AmpSeq " + ampSequence + " =  " + action.uri() + " " + action.ampSequence());
                if (!loadedSegments.contains(action)) {                                         // This action has not been loaded yet
                    previousAction = action;
                }
            }
        }

        return previousAction;
    }

    /**
     * Among segments whose range from start to start plus frameCount (end excluded) holds
     * ampSequence, the latest start wins: with ranges 0-100 and 50-150, ampSequence 60 picks the
     * second; on equal starts the earlier list entry stays.
     */
    private PartyScriptSegmentAction audioSegmentForAmpSequence() {
        PartyScriptSegmentAction result = null;
        for (PartyScriptSegmentAction scriptSegmentAction : this.segmentActions) {
            int segmentStart = scriptSegmentAction.ampSequence();
            int segmentEnd = scriptSegmentAction.ampSequence() + scriptSegmentAction.frameCount();
            if (segmentStart <= this.ampSequence && segmentEnd > this.ampSequence) {
                if (result == null || result.ampSequence() < segmentStart) {
                    result = scriptSegmentAction;
                }
            }
        }
        return result;
    }

    // Calculate the Amp sequence for the current party time
    private int ampSequenceForPartyTime() {
        // Any fraction of the quotient is dropped by the int cast.
        return (int) (partyTimeProvider.currentPartyTime() / CoreConst.AAC_FRAME_DURATION_MS);
    }

    private void prepareSegmentStream(PartyScriptSegmentAction action) {
        currentSegment = action;
        InputStream inputStream = audioSegmentProvider.getAudioSegmentStream(action);
        bufferedInputStream = new BufferedInputStream(inputStream);
        // The data stream wraps the same buffered stream, so parsing headers through it moves the
        // position that mark and reset work on.
        dataInputStream = new DataInputStream(bufferedInputStream);
    }

    /*
     * Prepare a buffer stream of twice the given size, filled with repeated silence packets
     */
    private void prepareSilenceStream(int frameCount) {
        if (silenceBuffer == null) {                                                            // This has not been initialized yet (optimization)
            // The argument is a byte count, the buffer size, so 4096 gives an 8192-byte array.
            silenceBuffer = new byte[frameCount * 2];
            // Stops once a further frame would reach the end of the array, so the leftover tail
            // stays zero.
            for (int outerIndex=0; outerIndex + CoreConst.AAC_STEREO_SILENCE_FRAME.length < silenceBuffer.length; /* empty */) {
                for (int index=0; index < CoreConst.AAC_STEREO_SILENCE_FRAME.length; index++){
                    silenceBuffer[outerIndex++] = CoreConst.AAC_STEREO_SILENCE_FRAME[index];
                }
            }
        }

        // Each call starts reading again from the array's start.
        bufferedInputStream = new ByteArrayInputStream(silenceBuffer);
        dataInputStream = new DataInputStream(bufferedInputStream);
    }

    /**
     * Also clears currentSegment, which forces prepareBufferedStream to open a new stream on its
     * next call.
     */
    private void closeSegmentStreams() {
        if (dataInputStream != null) {
            try {
                dataInputStream.close();
                bufferedInputStream.close();
            } catch (IOException e) {
                // Quietly close the stream
            }
        }

        dataInputStream = null;
        bufferedInputStream = null;
        currentSegment = null;
    }

    /**
     * Skip frames forward in the buffered stream
     *
     * @param seekAmpSequenceCount Number of frames to skip
     * @param playAmpSequenceStep Amount added to the amp sequence for each skipped frame
     *
     */
    private void advanceStream(int seekAmpSequenceCount, int playAmpSequenceStep) {

        SCRATCHLogger.d(LOG_TAG, "AudioSegmentedDatasource: Fast forwarding for " + seekAmpSequenceCount + " frames");
        for (int frameIndex = 0; frameIndex < seekAmpSequenceCount; frameIndex++) {
            try {
                // Makes sure a stream is open before each skipped frame; 4096 is only the size
                // used if the silence buffer is first built here.
                boolean loadSilence = prepareBufferedStream(4096, false);
                ADTSFrame frame = new ADTSFrame(dataInputStream);
                // Skips the payload after the header just parsed, which leaves the stream at the
                // next frame.
                dataInputStream.skipBytes(frame.getFrameLength()-frame.getHeaderLength());
                // Forward seeks pass step 1, while the catch-up in loadSegment passes 0.
                ampSequence += playAmpSequenceStep;
                if (loadSilence) {
                    closeSegmentStreams();                                                      // We are on a non existing stream
                }
            } catch (IOException e) {
                closeSegmentStreams();                                                          // Quietly close the stream
                // The loop goes on after a failure, and the next pass opens a new stream for the
                // remaining frames.
                SCRATCHLogger.e(LOG_TAG, "AudioSegmentedDatasource: Fast forwarding failed: " + e.getMessage());
            }
        }
    }

    @Override
    public void cancel() {
        // Stops receiving segment lists; open streams stay until close is called.
        subscriptionManager.cancel();
    }
}
