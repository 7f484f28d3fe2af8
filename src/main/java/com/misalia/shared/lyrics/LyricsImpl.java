/*
 * Mutable Lyrics implementation, filled through setters or the nested Builder, which
 * LyricsMapper.toObject uses to assemble parsed JSON. equals and hashCode compare style, singers
 * and lines by value, so two separately parsed documents with the same content are equal.
 */
package com.misalia.shared.lyrics;

import java.util.List;

public class LyricsImpl implements Lyrics {

    private String style;
    private List<LyricsSingers> singers;
    private List<LyricsLine> lines;

    @Override
    public String style() {
        return this.style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    @Override
    public List<LyricsSingers> singers() {
        return this.singers;
    }

    public void setSingers(List<LyricsSingers> singers) {
        this.singers = singers;
    }

    @Override
    public List<LyricsLine> lines() {
        return this.lines;
    }

    public void setLines(List<LyricsLine> lines) {
        this.lines = lines;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The getClass() comparison means only another LyricsImpl can be equal, not some other
        // Lyrics implementation holding the same values.
        if (o == null || getClass() != o.getClass()) return false;

        Lyrics that = (Lyrics) o;

        // Each field check treats two nulls as equal and a null against a non-null as different.
        // The lists compare element by element through their own equals.
        if (style() != null ? !style().equals(that.style()) : that.style() != null) return false;
        if (singers() != null ? !singers().equals(that.singers()) : that.singers() != null) return false;
        return lines() != null ? lines().equals(that.lines()) : that.lines() == null;
    }

    @Override
    public int hashCode() {
        // Fields are folded in order with factor 31, and a null counts as 0. With all three null
        // the result is 0. With only style set to "a": 97, then 31*97 = 3007, then 31*3007 =
        // 93217.
        int result = 0;
        result = 31 * result + (style() != null ? style().hashCode() : 0);
        result = 31 * result + (singers() != null ? singers().hashCode() : 0);
        result = 31 * result + (lines() != null ? lines().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "Lyrics{" +
                "style=" + style +
                ", singers=" + singers +
                ", lines=" + lines +
                '}';
    }

    public static class Builder {
        /**
         * build returns this one instance, so calls on the builder after build still change the
         * object already returned.
         */
        private LyricsImpl instance = new LyricsImpl();

        public Builder style(String style) {
            instance.setStyle(style);
            return this;
        }

        public Builder singers(List<LyricsSingers> singers) {
            instance.setSingers(singers);
            return this;
        }

        public Builder lines(List<LyricsLine> lines) {
            instance.setLines(lines);
            return this;
        }

        public LyricsImpl build() {
            return instance;
        }
    }

}
