/*
 * Lists supported media types by extension and MIME type; getMimeType returns the MIME type.
 */
package com.dralanor.scratch.core.storage;

public enum MediaType {
  BINARY("*", "binary/octet-stream"),
  AUDIO_MP4("mp4", "audio/mp4"),
  VIDEO_MP4("mp4", "video/mp4"),
  APPLICATION_MP4("mp4", "application/mp4"),
  IMAGE_PNG("png", "image/png"),
  IMAGE_JPG("jpg", "image/jpeg"),
  /**
   * IMAGE_JPG and IMAGE_JPEG share image/jpeg, and AUDIO_MP4 and AUDIO_M4A share audio/mp4, so a
   * MIME type alone cannot tell them apart.
   */
  IMAGE_JPEG("jpeg", "image/jpeg"),
  AUDIO_M4A("m4a", "audio/mp4"),
  AUDIO_AIFF("aiff", "audio/aiff"),
  AUDIO_WAV("wav", "audio/wav"),
  VIDEO_MOV("mov", "video/quicktime")
  ;

  private final String mimeType;

  MediaType(String extension, String type) {
    this.mimeType = type;
  }

  public String getMimeType() {
    return mimeType;
  }
}
