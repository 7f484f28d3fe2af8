/*
 * Mutable value object behind OnlineParty. Each of its 33 fields has exactly one public setter and
 * one accessor declared in OnlineParty or an interface it extends, and the setters are the only
 * code that changes state. equals and hashCode visit the same 33 values in the same order through
 * those accessors, and toString prints them all, so a new field must be added to all three as well
 * as to a setter and an accessor. Unset object fields stay null, and unset primitives read as 0 or
 * false. Because every field can change after construction, so can the instance's hash.
 */
package app.online.party;

import com.misalia.shared.model.ColorGradient;
import com.misalia.shared.model.PartyEndpoint;
import com.misalia.shared.model.PlayerState;
import com.misalia.shared.model.Song;
import com.misalia.shared.model.music.MusicService;

import app.model.parse.ParseGeoPoint2;
import app.model.parse.ParsePointer;
import app.platform.AppMode;
import app.social.party.item.UserProfile;
import app.async.Option;

import java.util.List;

public class OnlinePartyImpl implements OnlineParty {

    /**
     * Pointer to the owning user, the last value compared in equals and hashed in hashCode.
     */
    private ParsePointer user;
    private boolean global;
    private String code;
    private ParseGeoPoint2 location;
    private String bssid;
    private ColorGradient colors;
    private String minimumAppVersion;
    /**
     * Kept as given by setEndpoints, not copied; equality uses the list's own equals, which for
     * List implementations compares elements pairwise in order.
     */
    private List<PartyEndpoint> endpoints;
    private String timeURI;
    private String host;
    private String deviceId;
    /**
     * Also stored by reference, and compared element by element in order, so the same participants
     * in another order make two parties unequal.
     */
    private List<UserProfile> participants;
    /**
     * Backs isPrivate() and setPrivate; the field name differs from both accessor and setter.
     */
    private boolean privateParty;
    private String stickerName;
    private String hostName;
    /**
     * objectId, createdAt and updatedAt are plain strings compared textually, so the same instant
     * written in two formats makes two parties unequal.
     */
    private String objectId;
    private MusicService.Type musicServiceType;
    private String updatedAt;
    private int version;
    private boolean useSocialAmpPlayerClientV2;
    /**
     * May hold null as well as an Option instance; equals treats a null here as unequal to any
     * non-null Option.
     */
    private Option<AppMode> application;
    private Song currentSong;
    private int port;
    private boolean localLanStreamingEnabled;
    /**
     * Backs isPayingParty() and setPayingParty, another field whose name differs from its
     * accessor.
     */
    private boolean payingParty;
    private String createdAt;
    private boolean videoChatEnabled;
    private boolean chatEnabled;
    /**
     * A long, which hashCode folds into 32 bits rather than adding directly.
     */
    private long startTime;
    private boolean bigParty;
    private boolean hostUsesNativeYoutube;
    /**
     * Stored separately from participants, and nothing in this class keeps it equal to that list's
     * size.
     */
    private int numberOfParticipants;
    private PlayerState playbackState;

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        // Identity check first; then only an object of exactly this class passes, so subclasses
        // and other OnlineParty implementations never compare equal, even with identical values.
        if (other == null || OnlinePartyImpl.class != other.getClass()) return false;

        // After the class check this cast cannot fail; values are then read through the interface
        // accessors rather than the fields.
        OnlineParty that = (OnlineParty) other;

        // Object properties use a null-safe check in which two nulls are equal and a null never
        // equals a non-null value.
        if (application() != null ? !application().equals(that.application()) : that.application() != null)
            return false;
        if (code() != null ? !code().equals(that.code()) : that.code() != null) return false;
        // Primitive properties compare with ==; the first mismatch returns false without checking
        // the remaining properties.
        if (port() != that.port()) return false;
        if (host() != null ? !host().equals(that.host()) : that.host() != null) return false;
        if (startTime() != that.startTime()) return false;
        if (hostName() != null ? !hostName().equals(that.hostName()) : that.hostName() != null) return false;
        if (bigParty() != that.bigParty()) return false;
        if (timeURI() != null ? !timeURI().equals(that.timeURI()) : that.timeURI() != null) return false;
        if (deviceId() != null ? !deviceId().equals(that.deviceId()) : that.deviceId() != null) return false;
        if (currentSong() != null ? !currentSong().equals(that.currentSong()) : that.currentSong() != null)
            return false;
        if (musicServiceType() != null ? !musicServiceType().equals(that.musicServiceType()) : that.musicServiceType() != null)
            return false;
        if (numberOfParticipants() != that.numberOfParticipants()) return false;
        if (playbackState() != null ? !playbackState().equals(that.playbackState()) : that.playbackState() != null)
            return false;
        if (isPrivate() != that.isPrivate()) return false;
        if (version() != that.version()) return false;
        if (minimumAppVersion() != null ? !minimumAppVersion().equals(that.minimumAppVersion()) : that.minimumAppVersion() != null)
            return false;
        if (chatEnabled() != that.chatEnabled()) return false;
        if (useSocialAmpPlayerClientV2() != that.useSocialAmpPlayerClientV2()) return false;
        if (hostUsesNativeYoutube() != that.hostUsesNativeYoutube()) return false;
        if (colors() != null ? !colors().equals(that.colors()) : that.colors() != null) return false;
        if (global() != that.global()) return false;
        if (bssid() != null ? !bssid().equals(that.bssid()) : that.bssid() != null) return false;
        if (stickerName() != null ? !stickerName().equals(that.stickerName()) : that.stickerName() != null)
            return false;
        if (isPayingParty() != that.isPayingParty()) return false;
        if (localLanStreamingEnabled() != that.localLanStreamingEnabled()) return false;
        if (videoChatEnabled() != that.videoChatEnabled()) return false;
        if (endpoints() != null ? !endpoints().equals(that.endpoints()) : that.endpoints() != null) return false;
        if (participants() != null ? !participants().equals(that.participants()) : that.participants() != null)
            return false;
        if (getObjectId() != null ? !getObjectId().equals(that.getObjectId()) : that.getObjectId() != null)
            return false;
        if (getCreatedAt() != null ? !getCreatedAt().equals(that.getCreatedAt()) : that.getCreatedAt() != null)
            return false;
        if (getUpdatedAt() != null ? !getUpdatedAt().equals(that.getUpdatedAt()) : that.getUpdatedAt() != null)
            return false;
        if (location() != null ? !location().equals(that.location()) : that.location() != null) return false;
        if (getUser() != null ? !getUser().equals(that.getUser()) : that.getUser() != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Standard 31-multiplier accumulation over the same properties and order as equals, so
        // instances that equals accepts always get equal hashes; nulls and false add 0, true adds
        // 1, and ints add their own value.
        int result = 0;
        result = 31 * result + (application() != null ? application().hashCode() : 0);
        result = 31 * result + (code() != null ? code().hashCode() : 0);
        // port adds its raw value: with application and code both null the result is still 0, so
        // port 8080 leaves 8080 after this step.
        result = 31 * result + port();
        result = 31 * result + (host() != null ? host().hashCode() : 0);
        // Folds the 64-bit start time by XOR-ing its high half into its low half; for 4294967297
        // (high half 1, low half 1) the fold gives 4294967296, which the int cast turns into 0.
        result = 31 * result + (int) (startTime() ^ (startTime() >>> 32));
        result = 31 * result + (hostName() != null ? hostName().hashCode() : 0);
        result = 31 * result + (bigParty() ? 1 : 0);
        result = 31 * result + (timeURI() != null ? timeURI().hashCode() : 0);
        result = 31 * result + (deviceId() != null ? deviceId().hashCode() : 0);
        result = 31 * result + (currentSong() != null ? currentSong().hashCode() : 0);
        result = 31 * result + (musicServiceType() != null ? musicServiceType().hashCode() : 0);
        result = 31 * result + numberOfParticipants();
        result = 31 * result + (playbackState() != null ? playbackState().hashCode() : 0);
        result = 31 * result + (isPrivate() ? 1 : 0);
        result = 31 * result + version();
        result = 31 * result + (minimumAppVersion() != null ? minimumAppVersion().hashCode() : 0);
        result = 31 * result + (chatEnabled() ? 1 : 0);
        result = 31 * result + (useSocialAmpPlayerClientV2() ? 1 : 0);
        result = 31 * result + (hostUsesNativeYoutube() ? 1 : 0);
        result = 31 * result + (colors() != null ? colors().hashCode() : 0);
        result = 31 * result + (global() ? 1 : 0);
        result = 31 * result + (bssid() != null ? bssid().hashCode() : 0);
        result = 31 * result + (stickerName() != null ? stickerName().hashCode() : 0);
        result = 31 * result + (isPayingParty() ? 1 : 0);
        result = 31 * result + (localLanStreamingEnabled() ? 1 : 0);
        result = 31 * result + (videoChatEnabled() ? 1 : 0);
        result = 31 * result + (endpoints() != null ? endpoints().hashCode() : 0);
        result = 31 * result + (participants() != null ? participants().hashCode() : 0);
        result = 31 * result + (getObjectId() != null ? getObjectId().hashCode() : 0);
        result = 31 * result + (getCreatedAt() != null ? getCreatedAt().hashCode() : 0);
        result = 31 * result + (getUpdatedAt() != null ? getUpdatedAt().hashCode() : 0);
        result = 31 * result + (location() != null ? location().hashCode() : 0);
        result = 31 * result + (getUser() != null ? getUser().hashCode() : 0);
        return result;
    }

    public void setNumberOfParticipants(int numberOfParticipants) {
        this.numberOfParticipants = numberOfParticipants;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    /**
     * Keeps the caller's list itself; changing that list afterwards changes this party's equals
     * and hashCode results.
     */
    public void setParticipants(List<UserProfile> participants) {
        this.participants = participants;
    }

    public void setPlaybackState(PlayerState playbackState) {
        this.playbackState = playbackState;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setStickerName(String stickerName) {
        this.stickerName = stickerName;
    }

    public void setTimeURI(String timeURI) {
        this.timeURI = timeURI;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setUseSocialAmpPlayerClientV2(boolean useSocialAmpPlayerClientV2) {
        this.useSocialAmpPlayerClientV2 = useSocialAmpPlayerClientV2;
    }

    /**
     * Stores the pointer as given; it takes part in equals and hashCode like every other field.
     */
    public void setUser(ParsePointer user) {
        this.user = user;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setVideoChatEnabled(boolean videoChatEnabled) {
        this.videoChatEnabled = videoChatEnabled;
    }


    @Override
    public Option<AppMode> application() {
        return application;
    }


    @Override
    public String getUpdatedAt() {
        return updatedAt;
    }

    @Override
    public boolean bigParty() {
        return bigParty;
    }

    @Override
    public String bssid() {
        return bssid;
    }

    @Override
    public ParsePointer getUser() {
        return user;
    }

    @Override
    public boolean chatEnabled() {
        return chatEnabled;
    }

    @Override
    public String code() {
        return code;
    }

    @Override
    public ColorGradient colors() {
        return colors;
    }

    @Override
    public Song currentSong() {
        return currentSong;
    }

    @Override
    public String getCreatedAt() {
        return createdAt;
    }

    @Override
    public String deviceId() {
        return deviceId;
    }

    @Override
    public List<PartyEndpoint> endpoints() {
        return endpoints;
    }

    @Override
    public String getObjectId() {
        return objectId;
    }

    /**
     * Accepts null as well as an Option value; the two never compare equal in equals.
     */
    public void setApplication(Option<AppMode> application) {
        this.application = application;
    }

    @Override
    public boolean global() {
        return global;
    }

    public void setBigParty(boolean bigParty) {
        this.bigParty = bigParty;
    }

    @Override
    public String host() {
        return host;
    }

    @Override
    public String hostName() {
        return hostName;
    }

    @Override
    public boolean hostUsesNativeYoutube() {
        return hostUsesNativeYoutube;
    }

    public void setBssid(String bssid) {
        this.bssid = bssid;
    }

    @Override
    public boolean isPayingParty() {
        return payingParty;
    }

    @Override
    public boolean isPrivate() {
        return privateParty;
    }

    public void setChatEnabled(boolean chatEnabled) {
        this.chatEnabled = chatEnabled;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setColors(ColorGradient colors) {
        this.colors = colors;
    }

    @Override
    public boolean localLanStreamingEnabled() {
        return localLanStreamingEnabled;
    }

    @Override
    public ParseGeoPoint2 location() {
        return location;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    @Override
    public String minimumAppVersion() {
        return minimumAppVersion;
    }

    @Override
    public MusicService.Type musicServiceType() {
        return musicServiceType;
    }

    public void setCurrentSong(Song currentSong) {
        this.currentSong = currentSong;
    }

    @Override
    public int numberOfParticipants() {
        return numberOfParticipants;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * Keeps the caller's list by reference, with the same effect on equality as participants.
     */
    public void setEndpoints(List<PartyEndpoint> endpoints) {
        this.endpoints = endpoints;
    }

    @Override
    public List<UserProfile> participants() {
        return participants;
    }

    @Override
    public PlayerState playbackState() {
        return playbackState;
    }

    @Override
    public int port() {
        return port;
    }

    public void setGlobal(boolean global) {
        this.global = global;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    @Override
    public long startTime() {
        return startTime;
    }

    @Override
    public String stickerName() {
        return stickerName;
    }

    public void setHostUsesNativeYoutube(boolean hostUsesNativeYoutube) {
        this.hostUsesNativeYoutube = hostUsesNativeYoutube;
    }

    @Override
    public String timeURI() {
        return timeURI;
    }

    @Override
    public String toString() {
        // Prints every field in equals order, labelling privateParty and payingParty as isPrivate
        // and isPayingParty to match their accessors; null fields print as null and the other
        // objects use their own toString.
        return "OnlineParty{" +
                "application=" + application +
                ", code=" + code +
                ", port=" + port +
                ", host=" + host +
                ", startTime=" + startTime +
                ", hostName=" + hostName +
                ", bigParty=" + bigParty +
                ", timeURI=" + timeURI +
                ", deviceId=" + deviceId +
                ", currentSong=" + currentSong +
                ", musicServiceType=" + musicServiceType +
                ", numberOfParticipants=" + numberOfParticipants +
                ", playbackState=" + playbackState +
                ", isPrivate=" + privateParty +
                ", version=" + version +
                ", minimumAppVersion=" + minimumAppVersion +
                ", chatEnabled=" + chatEnabled +
                ", useSocialAmpPlayerClientV2=" + useSocialAmpPlayerClientV2 +
                ", hostUsesNativeYoutube=" + hostUsesNativeYoutube +
                ", colors=" + colors +
                ", global=" + global +
                ", bssid=" + bssid +
                ", stickerName=" + stickerName +
                ", isPayingParty=" + payingParty +
                ", localLanStreamingEnabled=" + localLanStreamingEnabled +
                ", videoChatEnabled=" + videoChatEnabled +
                ", endpoints=" + endpoints +
                ", participants=" + participants +
                ", objectId=" + objectId +
                ", createdAt=" + createdAt +
                ", updatedAt=" + updatedAt +
                ", location=" + location +
                ", user=" + user +
                '}';
    }

    /**
     * Sets payingParty, read back through isPayingParty() and printed as isPayingParty.
     */
    public void setPayingParty(boolean pay) {
        payingParty = pay;
    }

    @Override
    public boolean useSocialAmpPlayerClientV2() {
        return useSocialAmpPlayerClientV2;
    }

    /**
     * Sets privateParty, which is exposed as isPrivate() and printed as isPrivate in toString.
     */
    public void setPrivate(boolean isPrivate) {
        privateParty = isPrivate;
    }

    @Override
    public int version() {
        return version;
    }

    @Override
    public boolean videoChatEnabled() {
        return videoChatEnabled;
    }

    public void setLocalLanStreamingEnabled(boolean enabled) {
        localLanStreamingEnabled = enabled;
    }

    /**
     * Stores the point as given; equals then relies on the location's own equals.
     */
    public void setLocation(ParseGeoPoint2 location) {
        this.location = location;
    }

    public void setMinimumAppVersion(String minimumAppVersion) {
        this.minimumAppVersion = minimumAppVersion;
    }

    public void setMusicServiceType(MusicService.Type musicServiceType) {
        this.musicServiceType = musicServiceType;
    }

}
