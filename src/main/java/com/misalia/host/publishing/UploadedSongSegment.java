/*
 * Mutable holder for one uploaded audio segment: the song and segment ids, the data stream, a flag
 * for whether it ends the upload, and a frame count. From these it lazily builds the queue's
 * AudioSegment.
 */
package com.misalia.host.publishing;

import com.misalia.shared.model.AudioSegment;
import com.misalia.shared.model.AudioSegmentImpl;

import java.io.InputStream;

public class UploadedSongSegment {
    private String songId;
    private String segmentId;
    private boolean completed;
    private InputStream songStream;
    /**
     * Not set by the constructor, so it stays 0 until setFrameCount is called.
     */
    private int frameCount;
    private AudioSegmentImpl audioSegment;

    public UploadedSongSegment(String songId, String segmentId, boolean completed, InputStream songStream) {
        this.songId = songId;
        this.segmentId = segmentId;
        this.completed = completed;
        this.songStream = songStream;
    }

    public void setSongId(String songId) {
        this.songId = songId;
    }

    public void setSegmentId(String segmentId) {
        this.segmentId = segmentId;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    public void setSongStream(InputStream songStream) {
        this.songStream = songStream;
    }

    public int getFrameCount() {
        return frameCount;
    }

    public void setFrameCount(int frameCount) {
        this.frameCount = frameCount;
    }

    public String getSongId() {
        return songId;
    }

    public String getSegmentId() {
        return segmentId;
    }

    public boolean isCompleted() {
        return completed;
    }

    public InputStream getSongStream() {
        return songStream;
    }

    /**
     * Built once, on the first call, from the segment id and frame count at that moment. Later
     * setters do not change the returned object, so set the frame count before the first call.
     */
    public AudioSegment audioSegment() {
        if(audioSegment == null) {
            audioSegment = new AudioSegmentImpl();
            audioSegment.setId(getSegmentId());
            audioSegment.setFrameCount(getFrameCount());
        }
        return audioSegment;
    }
}
