package com.dralanor.gohttp.stream;

/**
 * Told how far a ProgressSequenceInputStream has been read, in percent.
 */
public interface ProgressListener {
    void onProgress(int progressPercent);
}
