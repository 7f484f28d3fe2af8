/*
 * Mutable playlist entry holding a URI string and a duration, created by the parser, the JSON
 * mapper or its Builder; equality and hashing use both fields in the same way, so equal entries
 * always share a hash code.
 */
package com.misalia.shared.video;

public class M3USegmentImpl implements M3USegment {

    private String relativeURL;
    private double duration;

    public String relativeURL() {
        return relativeURL;
    }

    public void setRelativeURL(String relativeURL) {
        this.relativeURL = relativeURL;
    }

    public double duration() {
        return duration;
    }

    public void setDuration(double duration) {
        this.duration = duration;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Only the exact same runtime class can be equal, so another M3USegment implementation
        // with the same values is not.
        if (o == null || getClass() != o.getClass()) return false;
        M3USegment that = (M3USegment) o;

        // Two null URLs count as equal; a null URL never equals a non-null one.
        if (relativeURL() != null ) { if (!relativeURL().equals(that.relativeURL())) return false; } else if (that.relativeURL() != null) return false;
        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, which matches
        // the bit-based hash below.
        if (Double.compare(duration(), that.duration()) != 0) return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = 0;
        result = 31 * result + (relativeURL() != null ? relativeURL().hashCode() : 0);
        long temp = Double.doubleToLongBits(duration());
        // Folds the 64 duration bits into 32 by XOR-ing the high and low halves; for a duration of
        // 0.0 the bits are zero and add nothing, leaving 31 times the URL hash.
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        return result;
    }

    @Override
    public String toString() {
        return "M3USegment{" +
                "relativeURL=" + relativeURL +
                ", duration=" + duration +
                '}';
    }

    /**
     * build() returns the single instance the builder keeps, so further setter calls change
     * objects already built.
     */
    public static class Builder {
        private M3USegmentImpl instance = new M3USegmentImpl();

        public Builder relativeURL(String relativeURL) {
            this.instance.setRelativeURL(relativeURL);
            return this;
        }

        public Builder duration(double duration) {
            this.instance.setDuration(duration);
            return this;
        }

        public M3USegmentImpl build() {
            return instance;
        }
    }
}
