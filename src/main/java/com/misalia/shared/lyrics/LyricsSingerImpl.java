/*
 * Mutable LyricsSinger value with setters and a Builder; equality and hashing use both id and
 * color.
 */
package com.misalia.shared.lyrics;

public class LyricsSingerImpl implements LyricsSinger {

    private String id;
    private String color;

    @Override
    public String id() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String color() {
        return this.color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // An exact class match is required, so other LyricsSinger implementations never compare
        // equal.
        if (o == null || getClass() != o.getClass()) return false;

        LyricsSinger that = (LyricsSinger) o;

        if (id() != null ? !id().equals(that.id()) : that.id() != null) return false;
        return color() != null ? color().equals(that.color()) : that.color() == null;
    }

    @Override
    public int hashCode() {
        // With id "a" and no color: 31*0+97 = 97, then 31*97+0 = 3007. With both fields null the
        // result is 0.
        int result = 0;
        result = 31 * result + (id() != null ? id().hashCode() : 0);
        result = 31 * result + (color() != null ? color().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "LyricsSinger{" +
                "id=" + id +
                ", color=" + color +
                '}';
    }

    public static class Builder {
        /**
         * build returns this shared instance, so reusing the builder changes singers already
         * built.
         */
        private LyricsSingerImpl instance = new LyricsSingerImpl();

        public Builder id(String id) {
            instance.setId(id);
            return this;
        }

        public Builder color(String color) {
            instance.setColor(color);
            return this;
        }

        public LyricsSingerImpl build() {
            return instance;
        }
    }

}
