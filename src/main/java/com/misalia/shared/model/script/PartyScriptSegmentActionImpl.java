/*
 * Holds one segment action as seven mutable fields that PartyScriptSegmentActionMapper.toObject
 * fills through the setters and reads back through the accessors. equals, hashCode and toString
 * each cover the same seven fields, so two instances built from identical JSON compare equal and
 * hash alike. Nothing is validated: any int and any null reference is accepted.
 */
package com.misalia.shared.model.script;

public class PartyScriptSegmentActionImpl implements PartyScriptSegmentAction {
    private int ampSequence;
    private int frameCount;
    private Type type;
    private String uri;
    private String songId;
    private String segmentId;
    private int aacFrameStartOffset;

    @Override
    public int aacFrameStartOffset() {
        return aacFrameStartOffset;
    }

    @Override
    public int ampSequence() {
        return ampSequence;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        // Exact class match instead of instanceof, so a subclass instance is never equal to this
        // class and equals stays symmetric.
        if (o == null || PartyScriptSegmentActionImpl.class != o.getClass()) {
            return false;
        }

        PartyScriptSegmentActionImpl that = (PartyScriptSegmentActionImpl) o;

        if (ampSequence() != that.ampSequence()) {
            return false;
        }

        if (frameCount() != that.frameCount()) {
            return false;
        }

        // Null-safe comparison, repeated for uri, songId and segmentId: two nulls count as equal,
        // a null against a non-null value does not.
        if (type() != null ? !type().equals(that.type()) : that.type() != null) {
            return false;
        }

        if (uri() != null ? !uri().equals(that.uri()) : that.uri() != null) {
            return false;
        }

        if (songId() != null ? !songId().equals(that.songId()) : that.songId() != null) {
            return false;
        }

        if (segmentId() != null ? !segmentId().equals(that.segmentId()) : that.segmentId() != null) {
            return false;
        }

        return (aacFrameStartOffset() == that.aacFrameStartOffset());
    }

    @Override
    public int frameCount() {
        return frameCount;
    }

    @Override
    public int hashCode() {
        // Folds in the same seven fields as equals, in the same order, multiplying by 31 before
        // each add and using 0 for null references, so equal instances always hash alike; int
        // overflow just wraps. Example: ampSequence 1 and frameCount 2 give 1, then 31 * 1 + 2 =
        // 33 before type is added.
        int result = ampSequence();
        result = 31 * result + frameCount();
        result = 31 * result + ((type() != null) ? type().hashCode() : 0);
        result = 31 * result + ((uri() != null) ? uri().hashCode() : 0);
        result = 31 * result + ((songId() != null) ? songId().hashCode() : 0);
        result = 31 * result + ((segmentId() != null) ? segmentId().hashCode() : 0);
        result = 31 * result + aacFrameStartOffset();
        return result;
    }

    @Override
    public String segmentId() {
        return segmentId;
    }

    /**
     * Setters change fields that feed hashCode, so changing an instance while it is in a
     * hash-based set or is a map key leaves it filed under its old hash.
     */
    public void setAacFrameStartOffset(int aacFrameStartOffset) {
        this.aacFrameStartOffset = aacFrameStartOffset;
    }

    public void setAmpSequence(int ampSequence) {
        this.ampSequence = ampSequence;
    }

    public void setFrameCount(int frameCount) {
        this.frameCount = frameCount;
    }

    public void setSegmentId(String segmentId) {
        this.segmentId = segmentId;
    }

    public void setSongId(String songId) {
        this.songId = songId;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    @Override
    public String songId() {
        return songId;
    }

    @Override
    public String toString() {
        return "PartyScriptSegmentAction{"
            + "ampSequence=" + ampSequence
            + ", frameCount=" + frameCount
            + ", type=" + type
            + ", uri=" + uri
            + ", songId=" + songId
            + ", segmentId=" + segmentId
            + ", aacFrameStartOffset=" + aacFrameStartOffset
            + '}';
    }

    @Override
    public Type type() {
        return type;
    }

    @Override
    public String uri() {
        return uri;
    }
}
