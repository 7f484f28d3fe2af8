/*
 * Mutable implementation of Song with one private field per accessor, set through setters or
 * through the nested Builder. equals and hashCode cover all thirteen fields in the same order, so
 * two instances are equal only when every field matches, and equal instances hash alike. The
 * Builder writes straight into a single SongImpl it creates when constructed, and build hands that
 * same object back.
 */
package com.misalia.shared.model;

import com.misalia.shared.model.music.MusicService;

public class SongImpl implements Song {
    private String id;
    private String queueId;
    private MusicService.Type musicServiceType;
    private String musicResultGroupId;
    private String title;
    private String albumName;
    private String artistName;
    private String coverUrl;
    private String videoUrl;
    private String lyricsUrl;
    private String externalUrl;
    /**
     * duration is an int with no range check in its setter, so any value, negatives included, is
     * stored as given.
     */
    private int duration;
    /**
     * servicePlan is one of the ServicePlan constants or null, and nothing in this class sets a
     * default.
     */
    private ServicePlan servicePlan;

    @Override
    public String id() {
        return id;
    }

    @Override
    public String queueId() {
        return queueId;
    }

    @Override
    public MusicService.Type musicServiceType() {
        return musicServiceType;
    }

    @Override
    public String musicResultGroupId() {
        return musicResultGroupId;
    }

    @Override
    public String title() {
        return title;
    }

    @Override
    public String albumName() {
        return albumName;
    }

    @Override
    public String artistName() {
        return artistName;
    }

    @Override
    public String coverUrl() {
        return coverUrl;
    }

    @Override
    public String videoUrl() {
        return videoUrl;
    }

    @Override
    public String lyricsUrl() {
        return lyricsUrl;
    }

    @Override
    public String externalUrl() {
        return externalUrl;
    }

    @Override
    public int duration() {
        return duration;
    }

    @Override
    public ServicePlan servicePlan() {
        return servicePlan;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null) return false;
        // Compares exact classes, so only another SongImpl can be equal, and a different Song
        // implementation with identical fields is not.
        if (SongImpl.class != o.getClass()) return false;

        // The class check above guarantees that o is a SongImpl, so this cast cannot fail.
        Song o2 = (Song) o;
        if (id() != null ? !id().equals(o2.id()) : o2.id() != null) return false;
        if (queueId() != null ? !queueId().equals(o2.queueId()) : o2.queueId() != null) return false;
        // Enum fields compare with equals, which for enum constants matches identity, and null on
        // both sides counts as equal.
        if (musicServiceType() != null ? !musicServiceType().equals(o2.musicServiceType()) : o2.musicServiceType() != null) return false;
        if (musicResultGroupId() != null ? !musicResultGroupId().equals(o2.musicResultGroupId()) : o2.musicResultGroupId() != null) return false;
        if (title() != null ? !title().equals(o2.title()) : o2.title() != null) return false;
        if (albumName() != null ? !albumName().equals(o2.albumName()) : o2.albumName() != null) return false;
        if (artistName() != null ? !artistName().equals(o2.artistName()) : o2.artistName() != null) return false;
        if (coverUrl() != null ? !coverUrl().equals(o2.coverUrl()) : o2.coverUrl() != null) return false;
        if (videoUrl() != null ? !videoUrl().equals(o2.videoUrl()) : o2.videoUrl() != null) return false;
        if (lyricsUrl() != null ? !lyricsUrl().equals(o2.lyricsUrl()) : o2.lyricsUrl() != null) return false;
        if (externalUrl() != null ? !externalUrl().equals(o2.externalUrl()) : o2.externalUrl() != null) return false;
        // duration is a primitive, so it is compared with != instead of the null-guarded equals
        // used for the reference fields.
        if (duration() != o2.duration()) return false;
        if (servicePlan() != null ? !servicePlan().equals(o2.servicePlan()) : o2.servicePlan() != null) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Starts at 0 and multiplies by 31 before adding each field's hash, using 0 for null; the
        // sum wraps on int overflow as Java defines, so large results can turn negative without
        // error.
        int _hashcode = 0;
        _hashcode = 31 * _hashcode + (id() != null ? id().hashCode() : 0);
        _hashcode = 31 * _hashcode + (queueId() != null ? queueId().hashCode() : 0);
        _hashcode = 31 * _hashcode + (musicServiceType() != null ? musicServiceType().hashCode() : 0);
        _hashcode = 31 * _hashcode + (musicResultGroupId() != null ? musicResultGroupId().hashCode() : 0);
        _hashcode = 31 * _hashcode + (title() != null ? title().hashCode() : 0);
        _hashcode = 31 * _hashcode + (albumName() != null ? albumName().hashCode() : 0);
        _hashcode = 31 * _hashcode + (artistName() != null ? artistName().hashCode() : 0);
        _hashcode = 31 * _hashcode + (coverUrl() != null ? coverUrl().hashCode() : 0);
        _hashcode = 31 * _hashcode + (videoUrl() != null ? videoUrl().hashCode() : 0);
        _hashcode = 31 * _hashcode + (lyricsUrl() != null ? lyricsUrl().hashCode() : 0);
        _hashcode = 31 * _hashcode + (externalUrl() != null ? externalUrl().hashCode() : 0);
        // The int duration is added directly as its own hash: with every other field null and
        // duration 5, the code is 0 until here, then 5, then 31*5+0=155 after servicePlan.
        _hashcode = 31 * _hashcode + duration();
        // Enum hashCode is the identity hash, so this part, and therefore the total, can differ
        // from one JVM run to the next.
        _hashcode = 31 * _hashcode + (servicePlan() != null ? servicePlan().hashCode() : 0);
        return _hashcode;
    }

    /**
     * Setters replace fields one at a time with no checks, and null is accepted for every
     * reference field.
     */
    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public void setArtistName(String artistName) {
        this.artistName = artistName;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setExternalUrl(String externalUrl) {
        this.externalUrl = externalUrl;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLyricsUrl(String lyricsUrl) {
        this.lyricsUrl = lyricsUrl;
    }

    public void setMusicResultGroupId(String musicResultGroupId) {
        this.musicResultGroupId = musicResultGroupId;
    }

    public void setMusicServiceType(MusicService.Type musicServiceType) {
        this.musicServiceType = musicServiceType;
    }

    public void setQueueId(String queueId) {
        this.queueId = queueId;
    }

    public void setServicePlan(ServicePlan servicePlan) {
        this.servicePlan = servicePlan;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    /**
     * Prints the fields directly, and string concatenation shows a null field as the word null.
     */
    @Override
    public String toString() {
        return "Song{" +
                "id=" + id +
                ", queueId=" + queueId +
                ", musicServiceType=" + musicServiceType +
                ", musicResultGroupId=" + musicResultGroupId +
                ", title=" + title +
                ", albumName=" + albumName +
                ", artistName=" + artistName +
                ", coverUrl=" + coverUrl +
                ", videoUrl=" + videoUrl +
                ", lyricsUrl=" + lyricsUrl +
                ", externalUrl=" + externalUrl +
                ", duration=" + duration +
                ", servicePlan=" + servicePlan +
                '}';
    }

    /**
     * Fluent builder that sets fields on one SongImpl created along with the Builder, and each
     * method returns this so that calls can chain.
     */
    public static class Builder {
        /**
         * This single instance is never replaced, so every build call returns this same object,
         * and later builder calls keep changing it.
         */
        private SongImpl instance = new SongImpl();

        public Builder albumName(String albumName) {
            instance.setAlbumName(albumName);
            return this;
        }

        public Builder artistName(String artistName) {
            instance.setArtistName(artistName);
            return this;
        }

        /**
         * Hands back the instance without copying it, so a Builder used again after build alters
         * the SongImpl already returned.
         */
        public SongImpl build() {
            return instance;
        }

        public Builder coverUrl(String coverUrl) {
            instance.setCoverUrl(coverUrl);
            return this;
        }

        /**
         * Passes duration straight to setDuration, so the same unchecked int is stored.
         */
        public Builder duration(int duration) {
            instance.setDuration(duration);
            return this;
        }

        public Builder externalUrl(String externalUrl) {
            instance.setExternalUrl(externalUrl);
            return this;
        }

        public Builder id(String id) {
            instance.setId(id);
            return this;
        }

        public Builder lyricsUrl(String lyricsUrl) {
            instance.setLyricsUrl(lyricsUrl);
            return this;
        }

        public Builder musicResultGroupId(String musicResultGroupId) {
            instance.setMusicResultGroupId(musicResultGroupId);
            return this;
        }

        public Builder musicServiceType(MusicService.Type musicServiceType) {
            instance.setMusicServiceType(musicServiceType);
            return this;
        }

        public Builder queueId(String queueId) {
            instance.setQueueId(queueId);
            return this;
        }

        public Builder title(String title) {
            instance.setTitle(title);
            return this;
        }

        public Builder videoUrl(String videoUrl) {
            instance.setVideoUrl(videoUrl);
            return this;
        }
    }


}
