/*
 * Mutable data holder for one music item seen through the MusicResult interface: every field has a
 * public setter and an accessor, and MusicResultMapper fills the fields one by one through those
 * setters. The nested Builder covers only six fields (id, group id, results, fetch URL, playable,
 * explorable), so the rest must be set through setters or stay at null, 0 or false. Equality,
 * hashing and toString all cover all 22 fields, including the nested results list, so two trees of
 * results compare equal only if every level matches.
 */
package com.misalia.shared.model.music;

import com.misalia.shared.model.ServicePlan;

import java.util.List;

public class MusicResultImpl implements MusicResult {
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
    private int duration;
    private String description;
    private ServicePlan servicePlan;
    /**
     * Child items nested under this one. The type recurses, so equals, hashCode, toString and the
     * mapper all walk the whole tree; the setter stores the given list reference as is.
     */
    private List<MusicResult> results;
    private String fetchResultsUrl;
    private int totalResults;
    private int timesPlayed;
    private int followersCount;
    private boolean playable;
    private boolean explorable;
    private boolean fromSearch;

    /**
     * Fluent builder that writes straight into one MusicResultImpl created up front, so each call
     * takes effect on that instance at once.
     */
    public static class Builder {
        private MusicResultImpl instance;

        public Builder() {
            instance = new MusicResultImpl();
        }

        public Builder explorable(boolean value) {
            instance.setExplorable(value);
            return this;
        }

        public Builder fetchResultsUrl(String value) {
            instance.setFetchResultsUrl(value);
            return this;
        }

        public Builder id(String value) {
            instance.setId(value);
            return this;
        }

        public Builder musicResultGroupId(String value) {
            instance.setMusicResultGroupId(value);
            return this;
        }

        public Builder playable(boolean value) {
            instance.setPlayable(value);
            return this;
        }

        public Builder results(List<MusicResult> value) {
            instance.setResults(value);
            return this;
        }

        /**
         * Returns the builder's own instance rather than a copy, so a builder call made after
         * build() still changes the object already handed out; use a fresh Builder for each
         * result.
         */
        public MusicResultImpl build() {
            return instance;
        }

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
    public String description() {
        return description;
    }

    @Override
    public int duration() {
        return duration;
    }

    /**
     * Value equality over all 22 fields, read through the accessors. The exact-class test means a
     * subclass or any other MusicResult implementation never equals this one even with identical
     * values, which keeps equals symmetric.
     */
    @Override
    public boolean equals(Object __o) {
        if (this == __o) return true;
        if (__o == null || MusicResultImpl.class != __o.getClass()) return false;
        else {
            // The cast cannot fail here because the class check above has already matched.
            MusicResult that = (MusicResult) __o;

            // Each reference field uses the same null-aware pattern: two nulls match, one null
            // fails, otherwise that field's equals decides.
            if (id() != null ? !id().equals(that.id()) : that.id() != null) return false;
            if (queueId() != null ? !queueId().equals(that.queueId()) : that.queueId() != null) return false;
            if (musicServiceType() != null ? !musicServiceType().equals(that.musicServiceType()) : that.musicServiceType() != null) return false;
            if (musicResultGroupId() != null ? !musicResultGroupId().equals(that.musicResultGroupId()) : that.musicResultGroupId() != null) return false;
            if (title() != null ? !title().equals(that.title()) : that.title() != null) return false;
            if (albumName() != null ? !albumName().equals(that.albumName()) : that.albumName() != null) return false;
            if (artistName() != null ? !artistName().equals(that.artistName()) : that.artistName() != null) return false;
            if (coverUrl() != null ? !coverUrl().equals(that.coverUrl()) : that.coverUrl() != null) return false;
            if (videoUrl() != null ? !videoUrl().equals(that.videoUrl()) : that.videoUrl() != null) return false;
            if (lyricsUrl() != null ? !lyricsUrl().equals(that.lyricsUrl()) : that.lyricsUrl() != null) return false;
            if (externalUrl() != null ? !externalUrl().equals(that.externalUrl()) : that.externalUrl() != null) return false;
            if (duration() != that.duration()) return false;
            if (servicePlan() != null ? !servicePlan().equals(that.servicePlan()) : that.servicePlan() != null) return false;
            if (description() != null ? !description().equals(that.description()) : that.description() != null) return false;
            // List.equals compares element by element in order, so this recurses into each nested
            // result's own equals; the same children in another order make two results unequal.
            if (results() != null ? !results().equals(that.results()) : that.results() != null) return false;
            if (fetchResultsUrl() != null ? !fetchResultsUrl().equals(that.fetchResultsUrl()) : that.fetchResultsUrl() != null) return false;
            if (totalResults() != that.totalResults()) return false;
            if (timesPlayed() != that.timesPlayed()) return false;
            if (followersCount() != that.followersCount()) return false;
            if (playable() != that.playable()) return false;
            if (explorable() != that.explorable()) return false;

            return fromSearch() == that.fromSearch();
        }
    }

    @Override
    public boolean explorable() {
        return explorable;
    }

    @Override
    public String externalUrl() {
        return externalUrl;
    }

    @Override
    public String fetchResultsUrl() {
        return fetchResultsUrl;
    }

    @Override
    public int followersCount() {
        return followersCount;
    }

    @Override
    public boolean fromSearch() {
        return fromSearch;
    }

    /**
     * Folds the same 22 fields in the same order as equals, each step multiplying by 31 and adding
     * the field's hash, so objects that are equal hash alike; int overflow wraps. Example: with
     * every field null, zero or false except playable = true, the result stays 0 until playable
     * gives 31*0+1 = 1, then explorable gives 31*1 = 31 and fromSearch gives 31*31 = 961.
     */
    @Override
    public int hashCode() {
        int result = 0;
        result = 31 * result + (id() != null ? id().hashCode() : 0);
        result = 31 * result + (queueId() != null ? queueId().hashCode() : 0);
        result = 31 * result + (musicServiceType() != null ? musicServiceType().hashCode() : 0);
        result = 31 * result + (musicResultGroupId() != null ? musicResultGroupId().hashCode() : 0);
        result = 31 * result + (title() != null ? title().hashCode() : 0);
        result = 31 * result + (albumName() != null ? albumName().hashCode() : 0);
        result = 31 * result + (artistName() != null ? artistName().hashCode() : 0);
        result = 31 * result + (coverUrl() != null ? coverUrl().hashCode() : 0);
        result = 31 * result + (videoUrl() != null ? videoUrl().hashCode() : 0);
        result = 31 * result + (lyricsUrl() != null ? lyricsUrl().hashCode() : 0);
        result = 31 * result + (externalUrl() != null ? externalUrl().hashCode() : 0);
        // Int fields are added as they are, so a duration of 0 adds nothing beyond the
        // multiplication.
        result = 31 * result + duration();
        result = 31 * result + (servicePlan() != null ? servicePlan().hashCode() : 0);
        result = 31 * result + (description() != null ? description().hashCode() : 0);
        // Hashing the list hashes every child result in turn.
        result = 31 * result + (results() != null ? results().hashCode() : 0);
        result = 31 * result + (fetchResultsUrl() != null ? fetchResultsUrl().hashCode() : 0);
        result = 31 * result + totalResults();
        result = 31 * result + timesPlayed();
        result = 31 * result + followersCount();
        // Booleans count as 1 or 0.
        result = 31 * result + (playable() ? 1 : 0);
        result = 31 * result + (explorable() ? 1 : 0);
        result = 31 * result + (fromSearch() ? 1 : 0);
        return result;
    }

    @Override
    public String id() {
        return id;
    }

    @Override
    public String lyricsUrl() {
        return lyricsUrl;
    }

    @Override
    public String musicResultGroupId() {
        return musicResultGroupId;
    }

    @Override
    public MusicService.Type musicServiceType() {
        return musicServiceType;
    }

    @Override
    public boolean playable() {
        return playable;
    }

    @Override
    public String queueId() {
        return queueId;
    }

    @Override
    public List<MusicResult> results() {
        return results;
    }

    @Override
    public ServicePlan servicePlan() {
        return servicePlan;
    }

    /**
     * Setters store values unchanged with no checks; null strings and negative counts are
     * accepted.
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

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setExplorable(boolean explorable) {
        this.explorable = explorable;
    }

    public void setExternalUrl(String externalUrl) {
        this.externalUrl = externalUrl;
    }

    public void setFetchResultsUrl(String fetchResultsUrl) {
        this.fetchResultsUrl = fetchResultsUrl;
    }

    public void setFollowersCount(int followersCount) {
        this.followersCount = followersCount;
    }

    public void setFromSearch(boolean fromSearch) {
        this.fromSearch = fromSearch;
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

    public void setPlayable(boolean playable) {
        this.playable = playable;
    }

    public void setQueueId(String queueId) {
        this.queueId = queueId;
    }

    /**
     * Keeps the caller's list reference. A list from MusicResultMapper.toList is unmodifiable, but
     * a list passed in elsewhere can still change after being set, which changes equals and
     * hashCode.
     */
    public void setResults(List<MusicResult> results) {
        this.results = results;
    }

    public void setServicePlan(ServicePlan servicePlan) {
        this.servicePlan = servicePlan;
    }

    public void setTimesPlayed(int timesPlayed) {
        this.timesPlayed = timesPlayed;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTotalResults(int totalResults) {
        this.totalResults = totalResults;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    @Override
    public int timesPlayed() {
        return timesPlayed;
    }

    @Override
    public String title() {
        return title;
    }

    /**
     * Reads the fields directly, not through the accessors; nulls print as the text null, and the
     * label says MusicResult rather than the class name.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("MusicResult{");
        sb.append("id=").append(id);
        sb.append(", queueId=").append(queueId);
        sb.append(", musicServiceType=").append(musicServiceType);
        sb.append(", musicResultGroupId=").append(musicResultGroupId);
        sb.append(", title=").append(title);
        sb.append(", albumName=").append(albumName);
        sb.append(", artistName=").append(artistName);
        sb.append(", coverUrl=").append(coverUrl);
        sb.append(", videoUrl=").append(videoUrl);
        sb.append(", lyricsUrl=").append(lyricsUrl);
        sb.append(", externalUrl=").append(externalUrl);
        sb.append(", duration=").append(duration);
        sb.append(", servicePlan=").append(servicePlan);
        sb.append(", description=").append(description);
        // Prints the nested list with its own toString, which includes every child's full
        // toString, so deep trees give long output.
        sb.append(", results=").append(results);
        sb.append(", fetchResultsUrl=").append(fetchResultsUrl);
        sb.append(", totalResults=").append(totalResults);
        sb.append(", timesPlayed=").append(timesPlayed);
        sb.append(", followersCount=").append(followersCount);
        sb.append(", playable=").append(playable);
        sb.append(", explorable=").append(explorable);
        sb.append(", fromSearch=").append(fromSearch);
        sb.append('}');
        return sb.toString();
    }

    @Override
    public int totalResults() {
        return totalResults;
    }

    @Override
    public String videoUrl() {
        return videoUrl;
    }

}
