/*
 * Mutable StylizedImage filled through setters, as StylizedImageMapper.toObject does, with value
 * equality over file name, URL and position.
 */
package com.misalia.shared.model.configuration.experiments.paywall;

public class StylizedImageImpl implements StylizedImage {
    private String fileName;
    private String url;
    private Position position;

    public boolean equals(final Object other) {
        if (this == other) {
            return true;
        }
        // Exact class match, so subclasses and other implementations never compare equal.
        if (other == null || StylizedImageImpl.class != other.getClass()) {
            return false;
        }

        final StylizedImage that = (StylizedImage) other;
        // Each of the three fields is compared null-safely: both null counts as equal, one null
        // does not.
        return !(fileName() != null ? !fileName().equals(that.fileName()) : that.fileName() != null) &&
                !(url() != null ? !url().equals(that.url()) : that.url() != null) &&
                !(position() != null ? !position().equals(that.position()) : that.position() != null);
    }

    public String fileName() {
        return fileName;
    }

    public int hashCode() {
        // Folds fileName, url and position with 31, counting nulls as 0; all three null gives 0,
        // and only url "a" set gives 0, then 31*0+97 = 97, then 31*97+0 = 3007.
        int result = (0);
        result = 31 * result + (fileName() != null ? fileName().hashCode() : 0);
        result = 31 * result + (url() != null ? url().hashCode() : 0);
        result = 31 * result + (position() != null ? position().hashCode() : 0);
        return result;
    }

    public Position position() {
        return position;
    }

    public void setFileName(final String fileName) {
        this.fileName = fileName;
    }

    public void setPosition(final Position position) {
        this.position = position;
    }

    public void setUrl(final String url) {
        this.url = url;
    }

    public String toString() {
        // Reads fields directly; nulls print as "null".
        final StringBuilder sb = new StringBuilder();
        sb.append("StylizedImage{");
        sb.append("fileName=").append(fileName);
        sb.append(", url=").append(url);
        sb.append(", position=").append(position);
        sb.append("}");
        return sb.toString();
    }

    public String url() {
        return url;
    }
}
