/*
 * Mutable LyricsKeyword value built through setters or the nested Builder. equals and hashCode
 * cover all four fields, so keywords inside LyricsLine lists compare by content.
 */
package com.misalia.shared.lyrics;

public class LyricsKeywordImpl implements LyricsKeyword {

    private String text;
    private double start;
    private double duration;
    private String singerId;

    @Override
    public String text() {
        return this.text;
    }

    public void setText(String text) {
        this.text = text;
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
    public String singerId() {
        return this.singerId;
    }

    public void setSingerId(String singerId) {
        this.singerId = singerId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // An exact class match is required, so a different LyricsKeyword implementation never
        // equals this one.
        if (o == null || getClass() != o.getClass()) return false;

        LyricsKeyword that = (LyricsKeyword) o;

        if (text() != null ? !text().equals(that.text()) : that.text() != null) return false;
        // Double.compare rather than == makes NaN equal to NaN and makes 0.0 differ from -0.0.
        // This keeps equals consistent with the bit-based hashCode below.
        if (Double.compare(start(), that.start()) != 0) return false;
        if (Double.compare(duration(), that.duration()) != 0) return false;
        return singerId() != null ? singerId().equals(that.singerId()) : that.singerId() == null;
    }

    @Override
    public int hashCode() {
        int result = 0;
        result = 31 * result + (text() != null ? text().hashCode() : 0);
        // The 64-bit pattern is folded into an int. start 1.0 has bits 0x3FF0000000000000; its
        // high half 0x3FF00000 XOR its low half 0 contributes 1072693248. start 0.0 contributes 0.
        long startLong = Double.doubleToLongBits(start());
        result = 31 * result + (int)(startLong ^ (startLong >>> 32));
        long durationLong = Double.doubleToLongBits(duration());
        result = 31 * result + (int)(durationLong ^ (durationLong >>> 32));
        result = 31 * result + (singerId() != null ? singerId().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "LyricsKeyword{" +
                "text=" + text +
                ", start=" + start +
                ", duration=" + duration +
                ", singerId=" + singerId +
                '}';
    }

    public static class Builder {
        /**
         * Each Builder owns one instance that build hands out directly, so reusing the builder
         * after build mutates the earlier result.
         */
        private LyricsKeywordImpl instance = new LyricsKeywordImpl();

        public Builder text(String text) {
            instance.setText(text);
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

        public Builder singerId(String singerId) {
            instance.setSingerId(singerId);
            return this;
        }

        public LyricsKeywordImpl build() {
            return instance;
        }
    }

}
