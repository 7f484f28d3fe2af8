/*
 * Mutable LyricsLine value assembled through setters or the nested Builder, as
 * LyricsLineMapper.toObject does when parsing. equals and hashCode cover all five fields,
 * including the keyword list, so two lines differ if any keyword differs in text, timing or
 * singer.
 */
package com.misalia.shared.lyrics;

import java.util.List;

public class LyricsLineImpl implements LyricsLine {

    private List<LyricsKeyword> keywords;
    private String singerId;
    private String pageId;
    private double start;
    private double duration;

    @Override
    public List<LyricsKeyword> keywords() {
        return this.keywords;
    }

    public void setKeywords(List<LyricsKeyword> keywords) {
        this.keywords = keywords;
    }

    @Override
    public String singerId() {
        return this.singerId;
    }

    public void setSingerId(String singerId) {
        this.singerId = singerId;
    }

    @Override
    public String pageId() {
        return this.pageId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    @Override
    public double start() {
        return this.start;
    }

    public void setStart(double start) {
        this.start = start;
    }

    @Override
    public double duration() {
        return this.duration;
    }

    public void setDuration(double duration) {
        this.duration = duration;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Only an exact LyricsLineImpl match can be equal; another LyricsLine implementation with
        // the same values is not.
        if (o == null || getClass() != o.getClass()) return false;

        LyricsLine that = (LyricsLine) o;

        // The keyword list comparison calls LyricsKeyword equals on each element in order. The
        // same keywords in a different order therefore make the lines unequal.
        if (keywords() != null ? !keywords().equals(that.keywords()) : that.keywords() != null) return false;
        if (singerId() != null ? !singerId().equals(that.singerId()) : that.singerId() != null) return false;
        if (pageId() != null ? !pageId().equals(that.pageId()) : that.pageId() != null) return false;
        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, matching the
        // doubleToLongBits hashing below.
        if (Double.compare(start(), that.start()) != 0) return false;
        return Double.compare(duration(), that.duration()) == 0;
    }

    @Override
    public int hashCode() {
        // Fields are folded in declaration order with factor 31, and nulls count as 0. The keyword
        // list contributes its element-wise hash, so hashing a line hashes every keyword in it.
        int result = 0;
        result = 31 * result + (keywords() != null ? keywords().hashCode() : 0);
        result = 31 * result + (singerId() != null ? singerId().hashCode() : 0);
        result = 31 * result + (pageId() != null ? pageId().hashCode() : 0);
        // start 0.0 has all-zero bits and adds nothing beyond the factor. -0.0 sets the sign bit,
        // so its high half is 0x80000000, which gives a different hash.
        long startLong = Double.doubleToLongBits(start());
        result = 31 * result + (int)(startLong ^ (startLong >>> 32));
        long durationLong = Double.doubleToLongBits(duration());
        result = 31 * result + (int)(durationLong ^ (durationLong >>> 32));
        return result;
    }

    @Override
    public String toString() {
        return "LyricsLine{" +
                "keywords=" + keywords +
                ", singerId=" + singerId +
                ", pageId=" + pageId +
                ", start=" + start +
                ", duration=" + duration +
                '}';
    }

    public static class Builder {
        /**
         * build returns this same instance each time, so later builder calls also change lines
         * already built.
         */
        private LyricsLineImpl instance = new LyricsLineImpl();

        public Builder keywords(List<LyricsKeyword> keywords) {
            instance.setKeywords(keywords);
            return this;
        }

        public Builder singerId(String singerId) {
            instance.setSingerId(singerId);
            return this;
        }

        public Builder pageId(String pageId) {
            instance.setPageId(pageId);
            return this;
        }

        public Builder start(double start) {
            instance.setStart(start);
            return this;
        }

        public Builder duration(double duration) {
            instance.setDuration(duration);
            return this;
        }

        public LyricsLineImpl build() {
            return instance;
        }
    }

}
