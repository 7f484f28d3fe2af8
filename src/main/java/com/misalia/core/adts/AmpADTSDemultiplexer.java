package com.misalia.core.adts;

import com.dralanor.scratch.core.logging.SCRATCHLogger;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Splits an ADTS stream into frames and tracks frame numbers taken from markers embedded in the
 * stream. Each read stays within a single frame.
 */
public class AmpADTSDemultiplexer implements AACReader
{
    private static final String LOG = AmpADTSDemultiplexer.class.getName();
    private final int maximumFrameSize;
    private int nextFrameIndex = 0;
    private int bytesRead = 0;
    private int currentFrame = -1;
    private final BufferedInputStream in;
    private ADTSFrame frame;
    private DataInputStream din;
    private int jumpInFrameNumber;
    private int framesReadSinceJump;

    public AmpADTSDemultiplexer(int maximumFrameSize, InputStream in)
    {
        this.maximumFrameSize = maximumFrameSize;
        // The buffer holds maximumFrameSize bytes so that the mark/reset lookahead in
        // findNextFrame fits in it.
        this.in = new BufferedInputStream(in, maximumFrameSize);
        this.din = new DataInputStream(this.in);
    }

    /**
     * Scans at most maximumFrameSize bytes for a syncword (0xFF, then a byte whose high nibble is
     * 0xF). Skipped bytes and markers are added to bytesRead. Returns false if no syncword is
     * found within that limit.
     */
    private boolean findNextFrame() throws IOException
    {
        int maximumFrameSize = this.maximumFrameSize;
        boolean foundFrame = false;

        while (!foundFrame && maximumFrameSize > 0) {
            // The mark sits before each candidate byte, so reset returns to the 0xFF of a found
            // syncword.
            in.mark(maximumFrameSize);

            int lookAheadByte = in.read();

            maximumFrameSize--;

            // four 0xEE bytes mark a frame number that follows as an int
            if ((lookAheadByte & 0xFF) == 0xEE && (in.read() & 0xFF) == 0xEE && (in.read() & 0xFF) == 0xEE && (in.read() & 0xFF) == 0xEE) {
                // The marker is four 0xEE bytes plus a 4-byte int, so 8 bytes are consumed and
                // counted.
                currentFrame = din.readInt();
                bytesRead += 8;
            } else if (lookAheadByte == 0xFF) {

                // look ahead to see if the high nibble of the next byte completes the syncword
                int nextNibble = (in.read() >> 4) & 0xF;

                in.reset();

                if (nextNibble == 0xF) {
                    foundFrame = true;
                } else {
                    in.read();
                    bytesRead++;
                }
            } else {
                if ((lookAheadByte & 0xFF) == 0xEE) {
                    in.reset();
                    in.read();
                }
                bytesRead++;
            }
        }

        // After this block the stream is back at the 0xFF, so the header bytes parsed here are
        // returned by read as part of the frame.
        if(foundFrame)
        {
            frame = new ADTSFrame(din);
            // -1 means no marker seen yet. A marker value N numbers the frame after it as N+1, and
            // each later frame adds one.
            if(currentFrame != -1) {
                currentFrame++;
            }
            in.reset();
        }
        else
        {
            SCRATCHLogger.e(LOG, "did not find frame");
        }

        return foundFrame;
    }

    public int getCurrentFrame(){
        return currentFrame;
    }

    @Override
    public ReadResult read(byte[] dst, int offset, int len) throws IOException
    {
        // Finds the next frame if no frame is being read and this read would go past the start of the next frame
        if (frame == null && bytesRead + len > nextFrameIndex) {
            if (findNextFrame()) {
                // The byte count at which the frame after this one starts.
                nextFrameIndex = bytesRead + frame.getFrameLength();
            } else {
                frame = null;
            }
        }

        // Capping at the bytes left in the frame keeps one read from crossing into the next frame.
        len = frame != null ? Math.min(frame.getBytesLeft(), len) : len;
        len = Math.min(len, dst.length - offset);
        int bytes = in.read(dst, offset, len);

        ReadResult result = new ReadResult(bytes, frame == null ? -1 : currentFrame);

        if(bytes != -1) {
            if(frame != null) {
                frame.addBytesRead(bytes);
                if (frame.isAllRead()) {

                    //After setRecoveryFrameNumbers, frames are counted until a frame number is known.  The current frame is then expected to equal the recorded jump frame + framesReadSinceJump
                    if(jumpInFrameNumber != 0) {
                        // A positive number means the real frame number is known. Example: jump
                        // 10, 3 frames read since, currentFrame 15 gives an offset of 2.
                        if(currentFrame > 0) {
                            //currentFrameOffset represents how many frames off the guess is from the actual value
                            int currentFrameOffset = currentFrame - jumpInFrameNumber - framesReadSinceJump;
                            SCRATCHLogger.i(LOG, "Restarting reader but detected an offset of " + currentFrameOffset + " frames.");
                            result.offset = currentFrameOffset;
                            jumpInFrameNumber = 0;
                        } else {
                            framesReadSinceJump++;
                        }
                    }

                    result.frameComplete = true;
                    frame = null;
                }
            }
            bytesRead += bytes;
        }


        return result;
    }

    /**
     * Records the guessed frame position so that the offset to the actual frame number can be reported once known.
     * @param currentFrameGuess
     * @param skippedFrames
     */
    public void setRecoveryFrameNumbers(int currentFrameGuess, int skippedFrames){
        // Example: guess 7 with 2 skipped expects frame 10. A result of 0 means no recovery is
        // pending.
        jumpInFrameNumber = currentFrameGuess + skippedFrames + 1;
        framesReadSinceJump = 0;
    }
}
