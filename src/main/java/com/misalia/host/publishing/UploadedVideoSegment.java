/*
 * Pairs one video segment's data stream with its file name, which the music-service provider uses
 * in the segment's storage id.
 */
package com.misalia.host.publishing;

import java.io.InputStream;

public class UploadedVideoSegment {
    private InputStream videoStream;
    private String filename;

    public UploadedVideoSegment(InputStream videoStream, String filename) {
        this.videoStream = videoStream;
        this.filename = filename;
    }

    public InputStream getVideoStream() {
        return videoStream;
    }

    public String getFilename() {
        return filename;
    }
}
