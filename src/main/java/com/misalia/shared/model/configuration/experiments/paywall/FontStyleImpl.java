/*
 * Holds one font style as a mutable value: a size, a hex color string, a bold flag and a Position
 * alignment. It is read through the FontStyle accessors and filled through setters, as
 * FontStyleMapper.toObject does from JSON. equals and hashCode cover all four values, and two null
 * strings or two null alignments count as equal.
 */
package com.misalia.shared.model.configuration.experiments.paywall;

public class FontStyleImpl implements FontStyle {

    /**
     * Plain int with no range check; it stays 0 until setSize is called.
     */
    private int size;

    private String hexColor;

    private boolean bold;

    private Position alignment;

    @Override
    public int size() {
        return size;
    }

    @Override
    public String hexColor() {
        return hexColor;
    }

    @Override
    public boolean bold() {
        return bold;
    }

    @Override
    public Position alignment() {
        return alignment;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setHexColor(String hexColor) {
        this.hexColor = hexColor;
    }

    public void setBold(boolean bold) {
        this.bold = bold;
    }

    public void setAlignment(Position alignment) {
        this.alignment = alignment;
    }

    /**
     * Requires the exact class FontStyleImpl, so a subclass or another FontStyle implementation
     * never compares equal, even when it holds the same values.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || FontStyleImpl.class != o.getClass()) {
            return false;
        }

        FontStyle itemForComparison = (FontStyle) o;

        if (size() != itemForComparison.size()) {
            return false;
        }
        // Null-safe and case-sensitive: two nulls match, null against a value does not.
        if (hexColor() != null ? !hexColor().equals(itemForComparison.hexColor()) : itemForComparison.hexColor() != null) {
            return false;
        }
        if (bold() != itemForComparison.bold()) {
            return false;
        }
        if (alignment() != null ? !alignment().equals(itemForComparison.alignment()) : itemForComparison.alignment() != null) {
            return false;
        }
        return true;
    }

    /**
     * Folds the values equals compares with the 31-multiplier scheme, null as 0 and bold as 1 or
     * 0; for size 12, bold true and both references null the steps give 12, 372, 11533 and 357523.
     */
    @Override
    public int hashCode() {
        int result = 0;
        result = 31 * result + size();
        result = 31 * result + (hexColor() != null ? hexColor().hashCode() : 0);
        result = 31 * result + (bold() ? 1 : 0);
        result = 31 * result + (alignment() != null ? alignment().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("FontStyle{");
        sb.append("size=").append(size);
        sb.append(", hexColor=").append(hexColor);
        sb.append(", bold=").append(bold);
        sb.append(", alignment=").append(alignment);
        sb.append('}');
        return sb.toString();
    }
}
