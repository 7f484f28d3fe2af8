/*
 * Carries the outcome of one AmpADTSDemultiplexer.read call: the bytes read, the frame number,
 * whether the read finished a frame, and an offset reported after recovery.
 */
package com.misalia.core.adts;

public class ReadResult {
    /**
     * Number of bytes the underlying stream put into the caller's buffer, or -1 once the stream
     * has ended.
     */
    public int res;
    /**
     * -1 when the read had no frame, or when no frame number marker has been seen yet.
     */
    public int frameNumber;
    public boolean frameComplete;

    /**
     * Difference between the guessed frame number and the actual frame number, reported after a recovery.
     */
    public int offset;

    public ReadResult(int res, int frameNumber) {
        this.res = res;
        this.frameNumber = frameNumber;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        ReadResult that = (ReadResult) o;

        // offset is not compared here or hashed below, so results that differ only in offset are
        // equal.
        if (frameNumber != that.frameNumber) {
            return false;
        }
        if (res != that.res) {
            return false;
        }
        return frameComplete == that.frameComplete;
    }

    @Override
    public int hashCode() {
        int result = res;
        result = 31 * result + frameNumber;
        result = 31 * result + (frameComplete ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return "ReadResult{" +
                "res=" + res +
                ", frameNumber=" + frameNumber +
                ", frameComplete=" + frameComplete +
                '}';
    }
}
