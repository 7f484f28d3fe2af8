/*
 * Mutable audio segment filled in through setters, as the JSON mapper does; equals and hashCode
 * cover id, frame count and start offset.
 */
package com.misalia.shared.model;

public class AudioSegmentImpl implements AudioSegment {
  private String id;
  private int frameCount;
  private int aacFrameStartOffset;

  @Override
  public int aacFrameStartOffset() {
    return aacFrameStartOffset;
  }

  @Override public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // The class must be exactly AudioSegmentImpl, so another AudioSegment implementation with the
    // same values is never equal to this one.
    if (o == null || AudioSegmentImpl.class != o.getClass()) {
      return false;
    }

    AudioSegment that = (AudioSegment) o;

    //noinspection SimplifiableIfStatement
    if (id() != null ? !id().equals(that.id()) : that.id() != null) {
      return false;
    }
    if (frameCount() != that.frameCount()) {
      return false;
    }
    return aacFrameStartOffset() == that.aacFrameStartOffset();

  }

  @Override
  public int frameCount() {
    return frameCount;
  }

  @Override public int hashCode() {
    // Standard 31-multiplier hash over the same three fields as equals; with id null, frameCount 2
    // and offset 3 it gives (0*31+2)*31+3 = 65.
    int result = 0;
    result = 31 * result + (id() != null ? id().hashCode() : 0);
    result = 31 * result + frameCount();
    result = 31 * result + aacFrameStartOffset();
    return result;
  }

  @Override
  public String id() {
    return id;
  }

  public void setAacFrameStartOffset(int aacFrameStartOffset) {
    this.aacFrameStartOffset = aacFrameStartOffset;
  }

  public void setFrameCount(int frameCount) {
    this.frameCount = frameCount;
  }

  public void setId(String id) {
    this.id = id;
  }

  @Override
  public String toString() {
    return "AudioSegment{" +
        "id=" + id +
        ", frameCount=" + frameCount +
        ", aacFrameStartOffset=" + aacFrameStartOffset +
        '}';
  }
}
