/*
 * Mutable StylizedString filled through setters, as StylizedStringMapper.toObject does, with value
 * equality over all four fields.
 */
package com.misalia.shared.model.configuration.experiments.paywall;

public class StylizedStringImpl implements StylizedString {
    private String string;
    private FontStyle fontStyle;
    /**
     * Boxed, so an absent count can stay null, distinct from 0.
     */
    private Integer numberOfLines;
    private Position stringPosition;

    public boolean equals(final Object other) {
        if (this == other) {
            return true;
        }
        // Exact class match; subclasses and other StylizedString implementations never compare
        // equal.
        if (other == null || StylizedStringImpl.class != other.getClass()) {
            return false;
        }

        final StylizedString that = (StylizedString) other;
        // All four fields are compared null-safely through equals, so numberOfLines compares by
        // value, not by reference, and fontStyle is only as deep as its own equals.
        return !(string() != null ? !string().equals(that.string()) : that.string() != null) &&
                !(fontStyle() != null ? !fontStyle().equals(that.fontStyle()) : that.fontStyle() != null) &&
                !(numberOfLines() != null ? !numberOfLines().equals(that.numberOfLines()) : that.numberOfLines() != null) &&
                !(stringPosition() != null ? !stringPosition().equals(that.stringPosition()) : that.stringPosition() != null);
    }

    public FontStyle fontStyle() {
        return fontStyle;
    }

    public int hashCode() {
        // Hash order is string, fontStyle, numberOfLines, stringPosition, with nulls as 0; with
        // only numberOfLines 2 set, the steps give 0, 0, 2, then 31*2 = 62, and any setter call
        // changes the hash.
        int result = (0);
        result = 31 * result + (string() != null ? string().hashCode() : 0);
        result = 31 * result + (fontStyle() != null ? fontStyle().hashCode() : 0);
        result = 31 * result + (numberOfLines() != null ? numberOfLines().hashCode() : 0);
        result = 31 * result + (stringPosition() != null ? stringPosition().hashCode() : 0);
        return result;
    }

    public Integer numberOfLines() {
        return numberOfLines;
    }

    public void setFontStyle(final FontStyle fontStyle) {
        this.fontStyle = fontStyle;
    }

    public void setNumberOfLines(final Integer numberOfLines) {
        this.numberOfLines = numberOfLines;
    }

    public void setString(final String string) {
        this.string = string;
    }

    public void setStringPosition(final Position stringPosition) {
        this.stringPosition = stringPosition;
    }

    public String string() {
        return string;
    }

    public Position stringPosition() {
        return stringPosition;
    }

    public String toString() {
        // Reads fields directly; nulls print as "null", and fontStyle uses its own toString.
        final StringBuilder sb = new StringBuilder();
        sb.append("StylizedString{");
        sb.append("string=").append(string);
        sb.append(", fontStyle=").append(fontStyle);
        sb.append(", numberOfLines=").append(numberOfLines);
        sb.append(", stringPosition=").append(stringPosition);
        sb.append("}");
        return sb.toString();
    }
}
