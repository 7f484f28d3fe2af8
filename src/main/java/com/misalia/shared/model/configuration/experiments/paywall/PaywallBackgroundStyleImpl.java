/*
 * Mutable PaywallBackgroundStyle holding a ColorGradient, a file name, a url and a title Position,
 * filled through setters and read through the interface. equals and hashCode cover the same four
 * values in the same order and treat nulls as equal to each other. The gradient is compared
 * through ColorGradient's own equals and hashCode.
 */
package com.misalia.shared.model.configuration.experiments.paywall;

import com.misalia.shared.model.ColorGradient;

public class PaywallBackgroundStyleImpl implements PaywallBackgroundStyle {
    /**
     * Compared and hashed through ColorGradient's own methods, so its equality rules carry over to
     * this class.
     */
    private ColorGradient backgroundColor;

    private String fileName;

    private String url;

    private Position titlePosition;

    public ColorGradient backgroundColor() {
        return backgroundColor;
    }

    public String fileName() {
        return fileName;
    }

    public String url() {
        return url;
    }

    public Position titlePosition() {
        return titlePosition;
    }

    public void setBackgroundColor(ColorGradient backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    /**
     * Stored as given, with no path or null check.
     */
    public void setFileName(String fileName) {

        this.fileName = fileName;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setTitlePosition(Position titlePosition) {
        this.titlePosition = titlePosition;
    }

    /**
     * Exact-class check: subclasses and other implementations never match.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || PaywallBackgroundStyleImpl.class != o.getClass()) {
            return false;
        }

        PaywallBackgroundStyle itemForComparison = (PaywallBackgroundStyle) o;

        if (backgroundColor() != null ? !backgroundColor().equals(itemForComparison.backgroundColor()) : itemForComparison.backgroundColor() != null) {
            return false;
        }
        if (fileName() != null ? !fileName().equals(itemForComparison.fileName()) : itemForComparison.fileName() != null) {
            return false;
        }
        if (url() != null ? !url().equals(itemForComparison.url()) : itemForComparison.url() != null) {
            return false;
        }
        if (titlePosition() != null ? !titlePosition().equals(itemForComparison.titlePosition()) : itemForComparison.titlePosition() != null) {
            return false;
        }
        return true;
    }

    /**
     * A 31-multiplier fold over the four values with null as 0; with only url set to "a" (hash 97)
     * the steps give 0, 0, 97 and 3007.
     */
    @Override
    public int hashCode() {
        int result = 0;
        result = 31 * result + (backgroundColor() != null ? backgroundColor().hashCode() : 0);
        result = 31 * result + (fileName() != null ? fileName().hashCode() : 0);
        result = 31 * result + (url() != null ? url().hashCode() : 0);
        result = 31 * result + (titlePosition() != null ? titlePosition().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Prefixed with the interface name; the gradient appears through its own toString.
        final StringBuffer sb = new StringBuffer("PaywallBackgroundStyle{");
        sb.append("backgroundColor=").append(backgroundColor);
        sb.append(", fileName=").append(fileName);
        sb.append(", url=").append(url);
        sb.append(", titlePosition=").append(titlePosition);
        sb.append('}');
        return sb.toString();
    }
}
