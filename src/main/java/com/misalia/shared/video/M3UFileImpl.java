/*
 * Mutable playlist holding one segment list, filled through its setter, its Builder, the parser or
 * the JSON mapper; equality and hashing depend only on that list.
 */
package com.misalia.shared.video;

import java.util.List;

public class M3UFileImpl implements M3UFile {
    private List<M3USegment> segments;

    public List<M3USegment> segments() {
        return segments;
    }

    public void setSegments(List<M3USegment> segments) {
        this.segments = segments;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Requires the exact same runtime class, so another M3UFile implementation with the same
        // segments is never equal to this one.
        if (o == null || getClass() != o.getClass()) return false;
        M3UFile that = (M3UFile) o;

        if (segments() != null ) { if (!segments().equals(that.segments())) return false; } else if (that.segments() != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = 0;
        // Starting from 0, the result is just the list's own hash code, or 0 when segments is
        // null.
        result = 31 * result + (segments() != null ? segments().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "M3UFile{" +
                "segments=" + segments +
                '}';
    }

    /**
     * build() hands out the single instance this builder keeps, so calling a setter afterwards
     * changes the object already built.
     */
    public static class Builder {
        private M3UFileImpl instance = new M3UFileImpl();

        public Builder segments(List<M3USegment> segments) {
            this.instance.setSegments(segments);
            return this;
        }

        public M3UFileImpl build() {
            return instance;
        }
    }
}
