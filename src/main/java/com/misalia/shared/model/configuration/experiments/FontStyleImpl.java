/*
 * Mutable font settings filled by FontStyleMapper.toObject, and compared and hashed by size, hex
 * color string and bold flag.
 */
package com.misalia.shared.model.configuration.experiments;

public class FontStyleImpl implements FontStyle {

    private int size;
    private String hexColor;
    private boolean bold;


    @Override
    public int size() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    @Override
    public String hexColor() {
        return hexColor;
    }

    public void setHexColor(String hexColor) {
        this.hexColor = hexColor;
    }

    @Override
    public boolean bold() {
        return bold;
    }

    public void setBold(boolean bold) {
        this.bold = bold;
    }

    /**
     * Requires the same concrete class; color strings compare exactly, so "#FFF" and "#fff" count
     * as different.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        FontStyle fontStyle = (FontStyle) o;

        if (size() != fontStyle.size()) return false;
        if (hexColor() != null ? !hexColor().equals(fontStyle.hexColor()) : fontStyle.hexColor() != null)
            return false;
        return bold() == fontStyle.bold();

    }

    /**
     * Starts from size rather than 0, then folds in color and bold with multiplier 31; size 12
     * with a null color and bold true gives 31*(31*12+0)+1 = 11533.
     */
    @Override
    public int hashCode() {
        int result = size();
        result = 31 * result + (hexColor() != null ? hexColor().hashCode() : 0);
        result = 31 * result + (bold() ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return "FontStyle{" +
                "size=" + size +
                ", hexColor=" + hexColor +
                ", bold=" + bold +
                '}';
    }
}
