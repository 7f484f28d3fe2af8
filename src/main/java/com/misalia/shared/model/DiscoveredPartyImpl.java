/*
 * Holds one discovered party as a mutable record that implements DiscoveredParty. Each property
 * sits in a private field, is read through an overriding accessor and is written through a plain
 * setter. The nested Builder creates one instance up front and forwards a few properties to those
 * setters, so build hands back that same object. equals and hashCode walk the same property list
 * in the same order, reading through the accessors, which keeps the two consistent. The three
 * discovery bookkeeping fields take part in neither, nor in toString, and no value is checked or
 * copied on the way in.
 */
package com.misalia.shared.model;

import com.misalia.shared.model.music.MusicService;

import app.social.party.item.UserProfile;
import app.platform.AppMode;
import app.async.Option;

import java.util.List;

/**
 * Because equals and hashCode read almost every field, changing a field through a setter while the
 * object sits in a HashSet or serves as a HashMap key changes its hash and strands it in the wrong
 * bucket, so finish setting fields before storing it there.
 */
public class DiscoveredPartyImpl implements DiscoveredParty {

	/**
	 * Covers only application, code, deviceId, host, hostName, port, source and timeURI; every
	 * other property must be set on the built object through its setter.
	 */
	public static class Builder {
		/**
		 * Created in the constructor and never replaced, so build can be called more than once and
		 * returns the same object each time, and a builder call made after build still changes the
		 * object already handed out.
		 */
		private DiscoveredPartyImpl instance;

		public Builder() {
			instance = new DiscoveredPartyImpl();
		}

		/**
		 * Stores the Option itself, so passing null leaves application null rather than empty;
		 * equals and hashCode treat null as a value of its own.
		 */
		public Builder application(Option<AppMode> application) {
			instance.setApplication(application);
			return this;
		}

		/**
		 * Returns the live instance rather than a copy; nothing is validated, so properties never
		 * passed in keep Java defaults of null, 0 or false.
		 */
		public DiscoveredPartyImpl build() {
			return instance;
		}

		public Builder code(String code) {
			instance.setCode(code);
			return this;
		}

		public Builder deviceId(String deviceId) {
			instance.setDeviceId(deviceId);
			return this;
		}

		public Builder host(String host) {
			instance.setHost(host);
			return this;
		}

		public Builder hostName(String hostName) {
			instance.setHostName(hostName);
			return this;
		}

		public Builder port(int port) {
			instance.setPort(port);
			return this;
		}

		public Builder source(Source source) {
			instance.setSource(source);
			return this;
		}

		public Builder timeURI(String timeURI) {
			instance.setTimeURI(timeURI);
			return this;
		}
	}

	private Option<AppMode> application;
	private String code;
	private int port;
	private String host;
	/**
	 * Set only through setStartTime, since the Builder has no method for it; hashCode folds its 64
	 * bits into 32.
	 */
	private long startTime;
	private String hostName;
	private boolean bigParty;
	private String timeURI;
	private String deviceId;
	private Song currentSong;
	private MusicService.Type musicServiceType;
	private int numberOfParticipants;
	private PlayerState playbackState;
	private boolean     isPrivate;
	/**
	 * An int compared with ==, while minimumAppVersion below is a String compared with
	 * String.equals, so no numeric ordering is applied to that one.
	 */
	private int         version;
	private String      minimumAppVersion;
	private boolean chatEnabled;
	private boolean useSocialAmpPlayerClientV2;
	private boolean hostUsesNativeYoutube;
	private ColorGradient colors;
	private boolean global;
	private String  bssid;
	private String stickerName;
	private boolean isPayingParty;
	private boolean localLanStreamingEnabled;

    private boolean videoChatEnabled;
	private List<PartyEndpoint> endpoints;
	private List<UserProfile> participants;
	private Source source;

	/**
	 * Compared with Double.compare in equals and hashed through its raw bits, so both agree on the
	 * NaN and signed-zero cases described there.
	 */
	private double sortingScore;

	private boolean localParty;

	private Location location;

	private boolean followingHost;

	private UserProfile userProfileInfo;

	private List<Source> localSourceList;
	private List<Source> sourceList;
	/**
	 * Boxed so an unknown distance can stay null; equals uses Double.equals, which follows the
	 * same bit-based rules as sortingScore.
	 */
	private Double distanceMeter;
	// Discovery bookkeeping, set by the discoverers and not serialized.
	private int prioritizedOrder;
	/**
	 * Like prioritizedOrder above, serviceType and serviceDomain are skipped by equals, hashCode
	 * and toString, so two instances that differ only in these three values are equal and share a
	 * hash code.
	 */
	private String serviceType;
	private String serviceDomain;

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

	@Override
	public Double distanceMeter() {
		return distanceMeter;
	}

	@Override
	public List<PartyEndpoint> endpoints() {
		return endpoints;
	}

	@SuppressWarnings("SimplifiableIfStatement")
    @Override
	public boolean equals(final Object o) {
		if (this == o) return true;
		if (o == null || DiscoveredPartyImpl.class != o.getClass()) return false;

		// Reads on both sides go through the accessors rather than the fields.
		final DiscoveredParty that = (DiscoveredParty) o;

		// Null-safe pattern repeated for each object-valued property: two nulls match, a null and
		// a non-null do not, otherwise the value's own equals decides; lists therefore match only
		// with equal elements in the same order.
		if (application() != null ? !application().equals(that.application()) : that.application() != null)
			return false;
		if (code() != null ? !code().equals(that.code()) : that.code() != null)
			return false;
		if (port() != that.port())
			return false;
		if (host() != null ? !host().equals(that.host()) : that.host() != null)
			return false;
		// Primitive properties are compared with ==, so start times differing by a single unit
		// make the parties unequal.
		if (startTime() != that.startTime())
			return false;
		if (hostName() != null ? !hostName().equals(that.hostName()) : that.hostName() != null)
			return false;
		if (bigParty() != that.bigParty())
			return false;
		if (timeURI() != null ? !timeURI().equals(that.timeURI()) : that.timeURI() != null)
			return false;
		if (deviceId() != null ? !deviceId().equals(that.deviceId()) : that.deviceId() != null)
			return false;
		if (currentSong() != null ? !currentSong().equals(that.currentSong()) : that.currentSong() != null)
			return false;
		if (musicServiceType() != null ? !musicServiceType().equals(that.musicServiceType()) : that.musicServiceType() != null)
			return false;
		if (numberOfParticipants() != that.numberOfParticipants())
			return false;
		if (playbackState() != null ? !playbackState().equals(that.playbackState()) : that.playbackState() != null)
			return false;
		if (isPrivate() != that.isPrivate())
			return false;
		if (version() != that.version())
		    return false;
		if (minimumAppVersion() != null ? !minimumAppVersion().equals(that.minimumAppVersion()) : that.minimumAppVersion() != null)
		    return false;
		if (chatEnabled() != that.chatEnabled())
	        return false;
		if (useSocialAmpPlayerClientV2() != that.useSocialAmpPlayerClientV2())
            return false;
		if (hostUsesNativeYoutube() != that.hostUsesNativeYoutube())
            return false;
		if (colors() != null ? !colors().equals(that.colors()) : that.colors() != null)
            return false;
		if (global() != that.global())
            return false;
        if (bssid() != null ? !bssid().equals(that.bssid()) : that.bssid() != null)
	        return false;
        if (stickerName() != null ? !stickerName().equals(that.stickerName()) : that.stickerName() != null)
	        return false;
        if (isPayingParty() != that.isPayingParty())
	        return false;
		if (localLanStreamingEnabled() != that.localLanStreamingEnabled())
			return false;
        if (videoChatEnabled() != that.videoChatEnabled())
            return false;
        if (endpoints() != null ? !endpoints().equals(that.endpoints()) : that.endpoints() != null)
            return false;
        if (participants() != null ? !participants().equals(that.participants()) : that.participants() != null)
            return false;
        if (source() != null ? !source().equals(that.source()) : that.source() != null)
            return false;
        // Double.compare rather than == so that two NaN scores count as equal and 0.0 differs from
        // -0.0; with == the reverse would hold and equals would disagree with the bit-based hash
        // below.
        if (Double.compare(sortingScore(), that.sortingScore()) != 0)
            return false;

		if (localParty() != that.localParty())
			return false;
		if (location() != null ? !location().equals(that.location()) : that.location() != null)
            return false;

		if (followingHost() != that.followingHost())
		    return false;

		if (userProfileInfo() != null ? !userProfileInfo().equals(that.userProfileInfo()) :
				that.userProfileInfo() != null)
			return false;

		if (localSourceList() != null ? !localSourceList().equals(that.localSourceList()) :
				that.localSourceList() != null)
			return false;

		if (sourceList() != null ? !sourceList().equals(that.sourceList()) :
				that.sourceList() != null)
			return false;

		// Double.equals compares bits too, so a NaN distance equals a NaN distance while 0.0 and
		// -0.0 do not match.
		if (distanceMeter() != null ? !distanceMeter().equals(that.distanceMeter()) :
				that.distanceMeter() != null)
			return false;

		// Reached only when every property compared above matches; prioritizedOrder, serviceType
		// and serviceDomain never affect the outcome.
		return true;
	}

	@Override
    public boolean followingHost() {
		return followingHost;
	}

	@Override
	public boolean global() {
	    return global;
	}

	@Override
	public int hashCode() {
		// Example: with application null and code "a", result starts at 0 and becomes 31 * 0 +
		// "a".hashCode() = 97 on the next line.
		int result = application() != null ? application().hashCode() : 0;
		result = 31 * result + (code() != null ? code().hashCode() : 0);
		result = 31 * result + port();
		result = 31 * result + (host() != null ? host().hashCode() : 0);
		// Folds the long into an int by XORing its high 32 bits into the low ones; for startTime =
		// 2^32 + 5 the high half is 1 and the low half 5, giving 1 ^ 5 = 4.
		result = 31 * result + (int) (startTime() ^ (startTime() >>> 32));
		result = 31 * result + (hostName() != null ? hostName().hashCode() : 0);
		result = 31 * result + (bigParty() ? 1 : 0);
		result = 31 * result + (timeURI() != null ? timeURI().hashCode() : 0);
		result = 31 * result + (deviceId() != null ? deviceId().hashCode() : 0);
		result = 31 * result + (currentSong() != null ? currentSong().hashCode() : 0);
		result = 31 * result + (musicServiceType() != null ? musicServiceType().hashCode() : 0);
		result = 31 * result + (numberOfParticipants());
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
		result = 31 * result + (source() != null ? source().hashCode() : 0);
		// Uses the raw bit pattern so the hash matches Double.compare in equals: equal NaNs hash
		// alike, and 0.0 contributes 0 while -0.0, whose sign bit is set, does not.
		long temp = Double.doubleToLongBits(sortingScore());
		result = 31 * result + (int) (temp ^ (temp >>> 32));
		result = 31 * result + (localParty() ? 1 : 0);
		result = 31 * result + (location() != null ? location().hashCode() : 0);
		result = 31 * result + (followingHost() ? 1 : 0);
		result = 31 * result + (userProfileInfo() != null ? userProfileInfo().hashCode() : 0);
		result = 31 * result + (localSourceList() != null ? localSourceList().hashCode() : 0);
		result = 31 * result + (sourceList() != null ? sourceList().hashCode() : 0);
		result = 31 * result + (distanceMeter() != null ? distanceMeter().hashCode() : 0);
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
	public boolean localParty() {
		return localParty;
	}

	@Override
	public List<Source> localSourceList() {
		return localSourceList;
	}

	@Override
	public Location location() {
		return location;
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
	 * Setters store the argument as given, null included, with no copy or check.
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

	public void setDistanceMeter(Double distanceMeter) {
		this.distanceMeter = distanceMeter;
	}

	/**
	 * Returns 0 until setPrioritizedOrder is called.
	 */
	@Override
	public int prioritizedOrder() {
		return prioritizedOrder;
	}

	public void setPrioritizedOrder(int prioritizedOrder) {
		this.prioritizedOrder = prioritizedOrder;
	}

	@Override
	public String serviceType() {
		return serviceType;
	}

	public void setServiceType(String serviceType) {
		this.serviceType = serviceType;
	}

	@Override
	public String serviceDomain() {
		return serviceDomain;
	}

	public void setServiceDomain(String serviceDomain) {
		this.serviceDomain = serviceDomain;
	}

	/**
	 * Keeps the caller's list reference, as the other list setters do, so later changes to that
	 * list show through endpoints() and alter equals and hashCode results.
	 */
	public void setEndpoints(List<PartyEndpoint> endpoints) {
        this.endpoints = endpoints;
    }

	public void setFollowingHost(boolean followingHost) {
		this.followingHost = followingHost;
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

	public void setLocalParty(boolean localParty) {
		this.localParty = localParty;
	}

	public void setLocalSourceList(List<Source> localSourceList) {
		this.localSourceList = localSourceList;
	}

	public void setLocation(Location location) {
		this.location = location;
	}

    public void setMinimumAppVersion(String minimumAppVersion) {
        this.minimumAppVersion = minimumAppVersion;
    }

	public void setMusicServiceType(MusicService.Type musicServiceType) {
		this.musicServiceType = musicServiceType;
	}

	/**
	 * Stored independently of participants; nothing here keeps this count in step with the list's
	 * size.
	 */
	public void setNumberOfParticipants(int numberOfParticipants) {
		this.numberOfParticipants = numberOfParticipants;
	}

	public void setParticipants(List<UserProfile> participants) {
		this.participants = participants;
	}

    public void setPlaybackState(PlayerState playbackState) {
        this.playbackState = playbackState;
    }

	public void setPort(int port) {
		this.port = port;
	}

	/**
	 * Any double is accepted, NaN included; see equals for how such values compare.
	 */
	public void setSortingScore(double sortingScore) {
		this.sortingScore = sortingScore;
	}

	public void setSource(Source source) {
		this.source = source;
	}

	public void setSourceList(List<Source> sourceList) {
		this.sourceList = sourceList;
	}

	/**
	 * The only way to set startTime, since the Builder has no method for it.
	 */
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

	public void setUserProfileInfo(UserProfile userProfileInfo) {
        this.userProfileInfo = userProfileInfo;
    }

	public void setVersion(int version) {
        this.version = version;
    }

    public void setVideoChatEnabled(boolean videoChatEnabled) {
        this.videoChatEnabled = videoChatEnabled;
    }

	@Override
	public double sortingScore() {
		return sortingScore;
	}

	@Override
	public Source source() {
		return source;
	}

	@Override
	public List<Source> sourceList() {
		return sourceList;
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

	@Override
	public String toString() {
		return "DiscoveredParty{" +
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
				", source=" + source +
				", sortingScore=" + sortingScore +
				", localParty=" + localParty +
				", location=" + location +
				", followingHost=" + followingHost +
                ", userProfileInfo=" + userProfileInfo +
				", localSourceList=" + localSourceList +
				", sourceList=" + sourceList +
				", distanceMeter=" + distanceMeter +
				'}';
	}

	@Override
    public boolean useSocialAmpPlayerClientV2() {
        return useSocialAmpPlayerClientV2;
    }

	@Override
	public UserProfile userProfileInfo() {
	    return userProfileInfo;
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
