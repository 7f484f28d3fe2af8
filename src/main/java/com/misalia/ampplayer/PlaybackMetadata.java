/*
 * Describes what is being played: a media URL, a source name and URL, artist, album, title,
 * artwork URL, a start time and a duration, each optional and null when unset. It is mutable, so
 * callers can build it through setters. It travels both ways as JSON: toJson writes it and
 * fromJson reads it, with snake_case keys for the multi-word fields. equals and hashCode both
 * cover all nine fields, so two instances built from the same values compare equal.
 */
package com.misalia.ampplayer;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.File;
import java.net.URI;

public class PlaybackMetadata {
    private final static Gson gson = new Gson();

    private String url = null;
    private String source = null;
    @SerializedName("source_url")
    private String sourceUrl = null;
    private String artist = null;
    private String album = null;
    private String title = null;
    @SerializedName("artwork_url")
    private String artworkUrl = null;
    /**
     * fromTime and duration are boxed so that an unset value stays null rather than 0 and, with
     * Gson's default settings, is left out of the JSON.
     */
    @SerializedName("from_time")
    private Double fromTime = null;
    private Double duration = null;

    /**
     * Gson uses this no-argument constructor when parsing, so the null field initializers apply to
     * any key missing from the JSON.
     */
    public PlaybackMetadata() {

    }

    /**
     * Leaves sourceUrl null; otherwise it works like the nine-argument constructor.
     */
    @Deprecated
    public PlaybackMetadata(String url,
                            String source,
                            String artist,
                            String album,
                            String title,
                            String artworkUrl,
                            Double fromTime,
                            Double duration) {
        this.url = url;
        this.source = source;
        this.artist = artist;
        this.album = album;
        this.title = title;
        this.artworkUrl = artworkUrl;
        this.fromTime = fromTime;
        this.duration = duration;
    }

    public PlaybackMetadata(String url,
                            String source,
                            String sourceUrl,
                            String artist,
                            String album,
                            String title,
                            String artworkUrl,
                            Double fromTime,
                            Double duration) {
        this.url = url;
        this.source = source;
        this.sourceUrl = sourceUrl;
        this.artist = artist;
        this.album = album;
        this.title = title;
        this.artworkUrl = artworkUrl;
        this.fromTime = fromTime;
        this.duration = duration;
    }

    protected static PlaybackMetadata fromJson(String json) {
        return gson.fromJson(json, PlaybackMetadata.class);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || PlaybackMetadata.class != o.getClass()) return false;

        PlaybackMetadata that = (PlaybackMetadata) o;

        // Each field is compared null-safely: both null counts as equal, and one null counts as
        // different. Double.equals counts two NaN values as equal and treats 0.0 and -0.0 as
        // different.
        if (url != null ? !url.equals(that.url) : that.url != null) return false;
        if (source != null ? !source.equals(that.source) : that.source != null) return false;
        if (sourceUrl != null ? !sourceUrl.equals(that.sourceUrl) : that.sourceUrl != null) return false;
        if (artist != null ? !artist.equals(that.artist) : that.artist != null) return false;
        if (album != null ? !album.equals(that.album) : that.album != null) return false;
        if (title != null ? !title.equals(that.title) : that.title != null) return false;
        if (artworkUrl != null ? !artworkUrl.equals(that.artworkUrl) : that.artworkUrl != null)
            return false;
        if (fromTime != null ? !fromTime.equals(that.fromTime) : that.fromTime != null)
            return false;
        return duration != null ? duration.equals(that.duration) : that.duration == null;

    }

    public String getAlbum() {
        return album;
    }

    public String getArtist() {
        return artist;
    }

    public String getArtworkUrl() {
        return artworkUrl;
    }

    public Double getDuration() {
        return duration;
    }

    public Double getFromTime() {
        return fromTime;
    }

    public String getSource() {
        return source;
    }
    public String getSourceUrl() {
        return sourceUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getURL() {
        return url;
    }

    @Override
    public int hashCode() {
        // Folds the same nine fields in the same order as equals, multiplying by 31 at each step
        // and using 0 for null, so equal instances get equal hashes.
        int result = url != null ? url.hashCode() : 0;
        result = 31 * result + (source != null ? source.hashCode() : 0);
        result = 31 * result + (sourceUrl != null ? sourceUrl.hashCode() : 0);
        result = 31 * result + (artist != null ? artist.hashCode() : 0);
        result = 31 * result + (album != null ? album.hashCode() : 0);
        result = 31 * result + (title != null ? title.hashCode() : 0);
        result = 31 * result + (artworkUrl != null ? artworkUrl.hashCode() : 0);
        result = 31 * result + (fromTime != null ? fromTime.hashCode() : 0);
        result = 31 * result + (duration != null ? duration.hashCode() : 0);
        return result;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public void setArtworkUrl(String artworkUrl) {
        this.artworkUrl = artworkUrl;
    }

    public void setDuration(Double duration) {
        this.duration = duration;
    }

    public void setFromTime(Double fromTime) {
        this.fromTime = fromTime;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setSourceUrl(String source) {
        this.sourceUrl = source;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setURL(File file) {
        this.url = "file://" + file.getAbsolutePath();
    }

    public void setURL(String url) {
        this.url = url;
    }

    public void setURL(URI uri) {
        this.url = uri.toString();
    }

    /**
     * With Gson's defaults null fields are omitted, so only the fields that were set reach the
     * JSON.
     */
    protected String toJson() {
        return gson.toJson(this);
    }
}
