/*
 * Holds one song-info action as sixteen mutable fields, filled by
 * PartyScriptSongInfoActionMapper.toObject through the setters and read back through the interface
 * accessors. equals, hashCode and toString each cover all sixteen fields, and equals and hashCode
 * visit them in the same order. Any reference field may be null, and the enum-typed fields type,
 * musicService and servicePlan compare by identity. Nothing is validated, so any int, including a
 * negative duration, is accepted.
 */
package com.misalia.shared.model.script;

import com.misalia.shared.model.ServicePlan;
import com.misalia.shared.model.music.MusicService;

/**
 * Adds only setters beyond the interface accessors; the interface exposes no setters, so code
 * holding a PartyScriptSongInfoAction reference cannot change it without a cast.
 */
public class PartyScriptSongInfoActionImpl implements PartyScriptSongInfoAction {
    private String albumName;
    private int ampSequence;
    private String artistName;
    private String coverURL;
    private int duration;
    private String externalUrl;
    private int frameCount;
    private String lyricsURL;
    private String musicResultGroupId;
    private MusicService.Type musicService;
    private String queueId;
    private ServicePlan servicePlan;
    private String songId;
    private String songName;
    /**
     * type is the PartyScriptAction.Type enum; the mapper fills it from the constant name in the
     * JSON.
     */
    private Type type;
    private String videoURL;

    @Override
    public String albumName() {
        return albumName;
    }

    @Override
    public int ampSequence() {
        return ampSequence;
    }

    @Override
    public String artistName() {
        return artistName;
    }

    @Override
    public String coverURL() {
        return coverURL;
    }

    @Override
    public int duration() {
        return duration;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        // Exact class match rather than instanceof, so subclass instances never equal this class
        // and equals stays symmetric.
        if (o == null || PartyScriptSongInfoActionImpl.class != o.getClass()) {
            return false;
        }

        PartyScriptSongInfoActionImpl that = (PartyScriptSongInfoActionImpl) o;

        // ints are compared with !=; the first mismatching field returns false and later fields
        // are not read.
        if (ampSequence() != that.ampSequence()) {
            return false;
        }

        if (frameCount() != that.frameCount()) {
            return false;
        }

        // Null-safe test used for every reference field below: both null counts as equal, exactly
        // one null as unequal, otherwise equals decides.
        if (type() != null ? !type().equals(that.type()) : that.type() != null) {
            return false;
        }

        if (queueId() != null ? !queueId().equals(that.queueId()) : that.queueId() != null) {
            return false;
        }

        if (coverURL() != null ? !coverURL().equals(that.coverURL()) : that.coverURL() != null) {
            return false;
        }

        if (videoURL() != null ? !videoURL().equals(that.videoURL()) : that.videoURL() != null) {
            return false;
        }

        if (lyricsURL() != null ? !lyricsURL().equals(that.lyricsURL()) : that.lyricsURL() != null) {
            return false;
        }

        if (externalUrl() != null ? !externalUrl().equals(that.externalUrl()) : that.externalUrl() != null) {
            return false;
        }

        if (albumName() != null ? !albumName().equals(that.albumName()) : that.albumName() != null) {
            return false;
        }

        if (artistName() != null ? !artistName().equals(that.artistName()) : that.artistName() != null) {
            return false;
        }

        if (songName() != null ? !songName().equals(that.songName()) : that.songName() != null) {
            return false;
        }

        // duration is compared as a plain int; hashCode also adds it directly, with no null case.
        if (duration() != that.duration()) {
            return false;
        }

        if (songId() != null ? !songId().equals(that.songId()) : that.songId() != null) {
            return false;
        }

        // musicService is an enum from MusicService, so equals here is identity; two actions from
        // different services never match even with the same songId.
        if (musicService() != null ? !musicService().equals(that.musicService()) : that.musicService() != null) {
            return false;
        }

        if (musicResultGroupId() != null ? !musicResultGroupId().equals(that.musicResultGroupId()) : that.musicResultGroupId() != null) {
            return false;
        }

        // Inverts the same null-safe test into the return value: true only when servicePlan also
        // matches, after every earlier field has.
        return !(servicePlan() != null ? !servicePlan().equals(that.servicePlan()) : that.servicePlan() != null);
    }

    @Override
    public String externalUrl() {
        return externalUrl;
    }

    @Override
    public int frameCount() {
        return frameCount;
    }

    @Override
    public int hashCode() {
        // Uses all sixteen fields from equals, each step multiplying the running value by 31 and
        // adding the field's hash, 0 for null, with int overflow wrapping. Example: ampSequence 1
        // and frameCount 2 give 1, then 31 * 1 + 2 = 33 before type is added. Any field added here
        // must also be compared in equals, or equal objects could hash differently.
        int result = ampSequence();
        result = 31 * result + frameCount();
        result = 31 * result + ((type() != null) ? type().hashCode() : 0);
        result = 31 * result + ((queueId() != null) ? queueId().hashCode() : 0);
        result = 31 * result + ((coverURL() != null) ? coverURL().hashCode() : 0);
        result = 31 * result + ((videoURL() != null) ? videoURL().hashCode() : 0);
        result = 31 * result + ((lyricsURL() != null) ? lyricsURL().hashCode() : 0);
        result = 31 * result + ((externalUrl() != null) ? externalUrl().hashCode() : 0);
        result = 31 * result + ((albumName() != null) ? albumName().hashCode() : 0);
        result = 31 * result + ((artistName() != null) ? artistName().hashCode() : 0);
        result = 31 * result + ((songName() != null) ? songName().hashCode() : 0);
        result = 31 * result + duration();
        result = 31 * result + ((songId() != null) ? songId().hashCode() : 0);
        result = 31 * result + ((musicService() != null) ? musicService().hashCode() : 0);
        result = 31 * result + ((musicResultGroupId() != null) ? musicResultGroupId().hashCode() : 0);
        result = 31 * result + ((servicePlan() != null) ? servicePlan().hashCode() : 0);
        return result;
    }

    @Override
    public String lyricsURL() {
        return lyricsURL;
    }

    @Override
    public String musicResultGroupId() {
        return musicResultGroupId;
    }

    @Override
    public Type type() {
        return type;
    }

    @Override
    public MusicService.Type musicService() {
        return musicService;
    }

    @Override
    public String queueId() {
        return queueId;
    }

    @Override
    public ServicePlan servicePlan() {
        return servicePlan;
    }

    /**
     * Setters feed equals and hashCode, so changing an instance kept in a hash-based set or used
     * as a map key leaves it filed under its old hash.
     */
    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public void setAmpSequence(int ampSequence) {
        this.ampSequence = ampSequence;
    }

    public void setArtistName(String artistName) {
        this.artistName = artistName;
    }

    public void setCoverURL(String coverURL) {
        this.coverURL = coverURL;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setExternalUrl(String externalUrl) {
        this.externalUrl = externalUrl;
    }

    public void setFrameCount(int frameCount) {
        this.frameCount = frameCount;
    }

    public void setLyricsURL(String lyricsURL) {
        this.lyricsURL = lyricsURL;
    }

    public void setMusicResultGroupId(String musicResultGroupId) {
        this.musicResultGroupId = musicResultGroupId;
    }

    public void setMusicService(MusicService.Type musicService) {
        this.musicService = musicService;
    }

    public void setQueueId(String queueId) {
        this.queueId = queueId;
    }

    public void setServicePlan(ServicePlan servicePlan) {
        this.servicePlan = servicePlan;
    }

    public void setSongId(String songId) {
        this.songId = songId;
    }

    public void setSongName(String songName) {
        this.songName = songName;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public void setVideoURL(String videoURL) {
        this.videoURL = videoURL;
    }

    @Override
    public String songId() {
        return songId;
    }

    @Override
    public String songName() {
        return songName;
    }

    @Override
    public String toString() {
        // Prints the fields in the equals order, not the declaration order, under the interface
        // name.
        return "PartyScriptSongInfoAction{"
            + "ampSequence=" + ampSequence
            + ", frameCount=" + frameCount
            + ", type=" + type
            + ", queueId=" + queueId
            + ", coverURL=" + coverURL
            + ", videoURL=" + videoURL
            + ", lyricsURL=" + lyricsURL
            + ", externalUrl=" + externalUrl
            + ", albumName=" + albumName
            + ", artistName=" + artistName
            + ", songName=" + songName
            + ", duration=" + duration
            + ", songId=" + songId
            + ", musicService=" + musicService
            + ", musicResultGroupId=" + musicResultGroupId
            + ", servicePlan=" + servicePlan
            + '}';
    }

    @Override
    public String videoURL() {
        return videoURL;
    }
}
