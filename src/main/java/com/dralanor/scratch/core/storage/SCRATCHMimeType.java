/*
 * Pairs file extensions with MIME type strings, but only the MIME type has a getter.
 */
package com.dralanor.scratch.core.storage;

public enum SCRATCHMimeType {
    BINARY("*", "binary/octet-stream"),
    /**
     * Three constants share the "mp4" extension, so an extension alone does not pick out one
     * constant.
     */
    AUDIO_MP4("mp4", "audio/mp4"),
    VIDEO_MP4("mp4", "video/mp4"),
    APPLICATION_MP4("mp4", "application/mp4"),
    IMAGE_PNG("png", "image/png"),
    IMAGE_JPG("jpg", "image/jpeg"),
    /**
     * IMAGE_JPG and IMAGE_JPEG give the same MIME type, and so do AUDIO_MP4 and AUDIO_M4A.
     */
    IMAGE_JPEG("jpeg", "image/jpeg"),
    AUDIO_M4A("m4a", "audio/mp4"),
    AUDIO_AIFF("aiff", "audio/aiff"),
    AUDIO_WAV("wav", "audio/wav"),
    VIDEO_MOV("mov", "video/quicktime");

    private final String extension;
    private final String mimeType;

    SCRATCHMimeType(String extension, String mimeType) {
        this.extension = extension;
        this.mimeType = mimeType;
    }

    public String getMimeType() {
        return mimeType;
    }
}
