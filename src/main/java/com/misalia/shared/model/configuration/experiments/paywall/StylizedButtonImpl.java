/*
 * Mutable StylizedButton filled through setters, as StylizedButtonMapper.toObject does, with value
 * equality over its text and background.
 */
package com.misalia.shared.model.configuration.experiments.paywall;

import com.misalia.shared.model.ColorGradient;

public class StylizedButtonImpl implements StylizedButton {
    private StylizedString stylizedString;
    private ColorGradient backgroundColor;

    public ColorGradient backgroundColor() {
        return backgroundColor;
    }

    public boolean equals(final Object other) {
        if (this == other) {
            return true;
        }
        // Exact class match; any other implementation or a subclass is never equal.
        if (other == null || StylizedButtonImpl.class != other.getClass()) {
            return false;
        }

        final StylizedButton that = (StylizedButton) other;
        // Each field is compared null-safely through its own equals, so equality is only as deep
        // as those equals methods; StylizedStringImpl compares content.
        return !(stylizedString() != null ? !stylizedString().equals(that.stylizedString()) : that.stylizedString() != null) &&
                !(backgroundColor() != null ? !backgroundColor().equals(that.backgroundColor()) : that.backgroundColor() != null);
    }

    public int hashCode() {
        // Text hash first, then background, each null counted as 0 and joined with 31; the hash
        // shifts whenever a setter runs.
        int result = (0);
        result = 31 * result + (stylizedString() != null ? stylizedString().hashCode() : 0);
        result = 31 * result + (backgroundColor() != null ? backgroundColor().hashCode() : 0);
        return result;
    }

    public void setBackgroundColor(final ColorGradient backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setStylizedString(final StylizedString stylizedString) {
        this.stylizedString = stylizedString;
    }

    public StylizedString stylizedString() {
        return stylizedString;
    }

    public String toString() {
        // Nulls print as "null" through StringBuilder.append, and nested values use their own
        // toString.
        final StringBuilder sb = new StringBuilder();
        sb.append("StylizedButton{");
        sb.append("stylizedString=").append(stylizedString);
        sb.append(", backgroundColor=").append(backgroundColor);
        sb.append("}");
        return sb.toString();
    }
}
