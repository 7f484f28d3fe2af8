/*
 * Read-only description of a party: its host address, code, playback and music state, feature
 * flags, colors, endpoints and participants. Accessor names match the JSON keys
 * DiscoveredPartyMapper writes.
 */
package com.misalia.shared.model;

import com.misalia.shared.model.music.MusicService;

import app.async.Option;
import app.platform.AppMode;
import app.social.party.item.UserProfile;

import java.util.List;

public interface PartyInfo {
	/**
	 * Wrapped in Option rather than left nullable; the mapper moves it through
	 * ApplicationOptionSerializer.
	 */
	Option<AppMode> application();
	String code();
	int port();
	String host();
	long startTime();
	String hostName();
	boolean bigParty();
	String timeURI();
	String deviceId();
	
	boolean global();
	String bssid();
	String stickerName();
	boolean isPayingParty();

	PlayerState playbackState();
	boolean isPrivate();
	int version();
	String minimumAppVersion();
	boolean chatEnabled();

	Song currentSong();

	MusicService.Type musicServiceType();
	int numberOfParticipants();

	boolean videoChatEnabled();
	boolean localLanStreamingEnabled();

	ColorGradient colors();

	boolean useSocialAmpPlayerClientV2();
	boolean hostUsesNativeYoutube();
	
	List<PartyEndpoint> endpoints();

	List<UserProfile> participants();
}
