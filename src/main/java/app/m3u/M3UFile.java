/*
 * Mutable M3UContent holding a segment list set by the parser or the JSON adapter; equality and
 * hash depend only on that list.
 */
package app.m3u;

import java.util.List;

public class M3UFile implements M3UContent {
    private List<M3USegment> mSegments;

    @Override
    public List<M3USegment> getSegments() {
        return mSegments;
    }

    public void setSegments(List<M3USegment> segments) {
        mSegments = segments;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Only exact M3UFile instances can compare equal, so subclasses and other M3UContent types
        // never do.
        if (o == null || M3UFile.class != o.getClass()) {
            return false;
        }
        M3UContent other = (M3UContent) o;
        // A null list equals only another null list.
        if (getSegments() != null ? !getSegments().equals(other.getSegments()) : other.getSegments() != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return getSegments() != null ? getSegments().hashCode() : 0;
    }

    @Override
    public String toString() {
        return "M3UFile{segments=" + mSegments + "}";
    }
}
