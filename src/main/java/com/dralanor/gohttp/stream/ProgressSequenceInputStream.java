/*
 * Wraps a SequenceInputStream so that bulk reads report cumulative progress, in five-percent
 * steps, to an optional listener, measured against a total byte count given up front.
 */
package com.dralanor.gohttp.stream;

import java.io.IOException;
import java.io.InputStream;
import java.io.SequenceInputStream;
import java.util.Enumeration;

/**
 * {@link InputStream} which keeps track of the progression of the reading of the specified streams
 */
public class ProgressSequenceInputStream extends SequenceInputStream {

    private static final int PROGRESS_STEP = 5;

    private long totalBytes;
    private long currentBytes;
    private int currentProgress;
    private ProgressListener progressListener;

    public ProgressSequenceInputStream(Enumeration<? extends InputStream> e, long totalBytes, ProgressListener progressListener) {
        super(e);
        this.totalBytes = totalBytes;
        this.progressListener = progressListener;
    }

    @Override
    public synchronized int read(byte[] b, int off, int len) throws IOException {
        int read = super.read(b, off, len);

        // End of stream returns -1, which is clamped to 0 so the running count never drops.
        currentBytes += Math.max(read, 0);
        long progress = Math.round((((double) currentBytes) / totalBytes) * 100D);
        // Rounds down to a multiple of PROGRESS_STEP: 4700 of 10000 bytes gives 47, then 47 - 2 =
        // 45, reported only if above the last value.
        int progressPercent = (int) (progress - (progress % PROGRESS_STEP));
        if (progressPercent > currentProgress) {
            currentProgress = progressPercent;
            if (progressListener != null) {
                progressListener.onProgress(currentProgress);
            }
        }

        return read;
    }
}
