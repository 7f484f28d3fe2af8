/*
 * Holds one snapshot of a party's settings and state as plain mutable fields. Each of the 28
 * fields is set through its own setter and read through the matching PartyInfo accessor, and unset
 * fields keep the Java defaults of null, 0 or false. PartyInfoMapper.toObject fills an instance
 * field by field from JSON, and fromObject reads it back through the accessors. equals, hashCode
 * and toString all cover the same 28 fields, so every setter call can change equality and hash.
 * Lists, the song, the colors and the application Option are stored and returned by reference and
 * are not copied.
 */
package com.misalia.shared.model;

import com.misalia.shared.model.music.MusicService;

import app.async.Option;
import app.platform.AppMode;
import app.social.party.item.UserProfile;

import java.util.List;

/**
 * No constructor is declared, so the mapper uses the implicit no-argument one and then calls all
 * 28 setters.
 */
public class PartyInfoImpl implements PartyInfo {

    /**
     * Can hold null as well as an Option value. equals and hashCode handle both, and treat null as
     * its own distinct case.
     */
    private Option<AppMode> application;
    
    private String code;

    /**
     * This is a primitive, so an unset port reads as 0 rather than null.
     */
    private int port;
    
    private String host;
    
    /**
     * This is a long, so hashCode folds its two 32-bit halves together instead of dropping the
     * high half.
     */
    private long startTime;
    
    private String hostName;
    
    private boolean bigParty;
    
    private String timeURI;

    private String deviceId;

    private Song currentSong;

    private MusicService.Type musicServiceType;

    /**
     * Stored separately from participants. Nothing in this class keeps it equal to
     * participants.size().
     */
    private int numberOfParticipants;

    private PlayerState playbackState;

    /**
     * Because of the is prefix, the accessor is isPrivate(), the setter is setIsPrivate, and the
     * mapper's JSON key is isPrivate.
     */
    private boolean isPrivate;

    /**
     * Compared as an int, unlike minimumAppVersion, which is a String compared with String.equals.
     */
    private int version;
    
    private String minimumAppVersion;

    private boolean chatEnabled;

    private boolean useSocialAmpPlayerClientV2;

    private boolean hostUsesNativeYoutube;

    private ColorGradient colors;

    private boolean global;

    private String bssid;

    private String stickerName;

    private boolean isPayingParty;

    private boolean localLanStreamingEnabled;

    private boolean videoChatEnabled;

    /**
     * Keeps the caller's list reference. Later changes made to that list show through endpoints(),
     * equals and hashCode.
     */
    private List<PartyEndpoint> endpoints;

    /**
     * Uses the same reference handling as endpoints. For equals, element order matters as much as
     * the elements themselves.
     */
    private List<UserProfile> participants;

    @Override
    public Option<AppMode> application() {
        return application;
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
    public String deviceId() {
        return deviceId;
    }

    /**
     * Returns the stored reference itself, so a caller can change the list that this object
     * compares and hashes with.
     */
    @Override
    public List<PartyEndpoint> endpoints() {
        return endpoints;
    }

    /**
     * Walks all 28 values through the accessors in field order and returns false at the first
     * mismatch. Any new field must be added here and in hashCode together, or two equal objects
     * could get different hashes.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Requires an exact class match rather than instanceof. A subclass, or another PartyInfo
        // implementation with identical values, is never equal to this one.
        if (o == null || PartyInfoImpl.class != o.getClass()) return false;

        PartyInfoImpl partyInfo = (PartyInfoImpl) o;

        // Every reference field uses this null-safe pattern. If this side is null, the other side
        // must also be null; otherwise this side's equals decides.
        if (application() != null ? !application().equals(partyInfo.application()) : partyInfo.application() != null)
            return false;
        if (code() != null ? !code().equals(partyInfo.code()) : partyInfo.code() != null)
            return false;
        // Primitive fields are compared with != directly, because they have no null case.
        if (port() != partyInfo.port())
            return false;
        if (host() != null ? !host().equals(partyInfo.host()) : partyInfo.host() != null)
            return false;
        if (startTime() != partyInfo.startTime())
            return false;
        if (hostName() != null ? !hostName().equals(partyInfo.hostName()) : partyInfo.hostName() != null)
            return false;
        if (bigParty() != partyInfo.bigParty())
            return false;
        if (timeURI() != null ? !timeURI().equals(partyInfo.timeURI()) : partyInfo.timeURI() != null)
            return false;
        if (deviceId() != null ? !deviceId().equals(partyInfo.deviceId()) : partyInfo.deviceId() != null)
            return false;
        if (currentSong() != null ? !currentSong().equals(partyInfo.currentSong()) : partyInfo.currentSong() != null)
            return false;
        if (musicServiceType() != null ? !musicServiceType().equals(partyInfo.musicServiceType()) : partyInfo.musicServiceType() != null)
            return false;
        if (numberOfParticipants() != partyInfo.numberOfParticipants())
            return false;
        if (playbackState() != null ? !playbackState().equals(partyInfo.playbackState()) : partyInfo.playbackState() != null)
            return false;
        if (isPrivate() != partyInfo.isPrivate())
            return false;
        if (version() != partyInfo.version())
            return false;
        if (minimumAppVersion() != null ? !minimumAppVersion().equals(partyInfo.minimumAppVersion()) : partyInfo.minimumAppVersion() != null)
            return false;
        if (chatEnabled() != partyInfo.chatEnabled())
            return false;
        if (useSocialAmpPlayerClientV2() != partyInfo.useSocialAmpPlayerClientV2())
            return false;
        if (hostUsesNativeYoutube() != partyInfo.hostUsesNativeYoutube())
            return false;
        if (colors() != null ? !colors().equals(partyInfo.colors()) : partyInfo.colors() != null)
            return false;
        if (global() != partyInfo.global())
            return false;
        if (bssid() != null ? !bssid().equals(partyInfo.bssid()) : partyInfo.bssid() != null)
            return false;
        if (stickerName() != null ? !stickerName().equals(partyInfo.stickerName()) : partyInfo.stickerName() != null)
            return false;
        if (isPayingParty() != partyInfo.isPayingParty())
            return false;
        if (localLanStreamingEnabled() != partyInfo.localLanStreamingEnabled())
            return false;
        if (videoChatEnabled() != partyInfo.videoChatEnabled())
            return false;
        // List equality needs the same elements in the same order. Two parties listing the same
        // endpoints in a different order are therefore unequal.
        if (endpoints() != null ? !endpoints().equals(partyInfo.endpoints()) : partyInfo.endpoints() != null)
            return false;
        if (participants() != null ? !participants().equals(partyInfo.participants()) : partyInfo.participants() != null)
            return false;

        return true;
    }

    @Override
    public boolean global() {
        return global;
    }

    /**
     * Uses the usual multiply-by-31 fold over the same 28 values that equals uses, so equal
     * instances always hash alike. int overflow wraps around, which is expected for a hash.
     */
    @Override
    public int hashCode() {
        // Starts from the application hash, or 0 for null. A null Option and one whose hashCode is
        // 0 therefore start the same, but equals still tells them apart.
        int result = application() != null ? application().hashCode() : 0;
        result = 31 * result + (code() != null ? code().hashCode() : 0);
        result = 31 * result + port();
        result = 31 * result + (host() != null ? host().hashCode() : 0);
        // Folds the long into an int by xoring its high half into its low half. For example,
        // startTime 0x100000005 gives 5 ^ 1 = 4.
        result = 31 * result + (int) (startTime() ^ (startTime() >>> 32));
        result = 31 * result + (hostName() != null ? hostName().hashCode() : 0);
        // Each boolean adds 1 for true and 0 for false before the next multiplication.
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
        // Delegates to List.hashCode, which depends on element order. This matches the ordered
        // comparison in equals.
        result = 31 * result + (endpoints() != null ? endpoints().hashCode() : 0);
        result = 31 * result + (participants() != null ? participants().hashCode() : 0);
        return result;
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

    @Override
    public boolean isPayingParty() {
        return isPayingParty;
    }

    @Override
    public boolean isPrivate() {
        return isPrivate;
    }

    @Override
    public boolean localLanStreamingEnabled() {
        return localLanStreamingEnabled;
    }

    @Override
    public String minimumAppVersion() {
        return minimumAppVersion;
    }

    @Override
    public MusicService.Type musicServiceType() {
        return musicServiceType;
    }

    @Override
    public int numberOfParticipants() {
        return numberOfParticipants;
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

    /**
     * Accepts null. The mapper passes whatever the application serializer returns.
     */
    public void setApplication(Option<AppMode> application) {
        this.application = application;
    }

    public void setBigParty(boolean bigParty) {
        this.bigParty = bigParty;
    }

    public void setBssid(String bssid) {
        this.bssid = bssid;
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

    public void setCurrentSong(Song currentSong) {
        this.currentSong = currentSong;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * Stores the given list without copying it, so the caller and this object share one list.
     */
    public void setEndpoints(List<PartyEndpoint> endpoints) {
        this.endpoints = endpoints;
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

    public void setHostUsesNativeYoutube(boolean hostUsesNativeYoutube) {
        this.hostUsesNativeYoutube = hostUsesNativeYoutube;
    }

    public void setIsPayingParty(boolean isPayingParty) {
        this.isPayingParty = isPayingParty;
    }

    public void setIsPrivate(boolean isPrivate) {
        this.isPrivate = isPrivate;
    }

    public void setLocalLanStreamingEnabled(boolean localLanStreamingEnabled) {
        this.localLanStreamingEnabled = localLanStreamingEnabled;
    }

    public void setMinimumAppVersion(String minimumAppVersion) {
        this.minimumAppVersion = minimumAppVersion;
    }

    public void setMusicServiceType(MusicService.Type musicServiceType) {
        this.musicServiceType = musicServiceType;
    }

    public void setNumberOfParticipants(int numberOfParticipants) {
        this.numberOfParticipants = numberOfParticipants;
    }

    /**
     * Shares the caller's list the same way setEndpoints does. Nothing here syncs
     * numberOfParticipants to its size.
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

    public void setUseSocialAmpPlayerClientV2(boolean useSocialAmpPlayerClientV2) {
        this.useSocialAmpPlayerClientV2 = useSocialAmpPlayerClientV2;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setVideoChatEnabled(boolean videoChatEnabled) {
        this.videoChatEnabled = videoChatEnabled;
    }

    @Override
    public long startTime() {
        return startTime;
    }

    @Override
    public String stickerName() {
        return stickerName;
    }

    @Override
    public String timeURI() {
        return timeURI;
    }

    /**
     * Reads the fields directly rather than through the accessors and prints null for unset
     * references. The result is labelled PartyInfo rather than with the class name.
     */
    @Override
    public String toString() {
        return "PartyInfo{" +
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
                ", isPrivate=" + isPrivate +
                ", version=" + version +
                ", minimumAppVersion=" + minimumAppVersion +
                ", chatEnabled=" + chatEnabled +
                ", useSocialAmpPlayerClientV2=" + useSocialAmpPlayerClientV2 +
                ", hostUsesNativeYoutube=" + hostUsesNativeYoutube +
                ", colors=" + colors +
                ", global=" + global +
                ", bssid=" + bssid +
                ", stickerName=" + stickerName +
                ", isPayingParty=" + isPayingParty +
                ", localLanStreamingEnabled=" + localLanStreamingEnabled +
                ", videoChatEnabled=" + videoChatEnabled +
                ", endpoints=" + endpoints +
                ", participants=" + participants +
                '}';
    }

    @Override
    public boolean useSocialAmpPlayerClientV2() {
        return useSocialAmpPlayerClientV2;
    }

    @Override
    public int version() {
        return version;
    }

    @Override
    public boolean videoChatEnabled() {
        return videoChatEnabled;
    }
}
