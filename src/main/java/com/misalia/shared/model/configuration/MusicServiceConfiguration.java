/*
 * A read-only view of a music service's configuration: its name, OAuth2 and refresh URLs, login,
 * search and playback flags, a position, per-context tab lists and version availability.
 */
package com.misalia.shared.model.configuration;

import java.util.List;

public interface MusicServiceConfiguration {
	String musicServiceName();
	String oauth2Url();
	boolean loginSupported();
	boolean loginRequired();
	boolean searchSupported();
	boolean useWebViewSearch();
	boolean foregroundPlaybackRequired();
	String refreshTokenUrl();
	int position();
	List<MusicServiceTabs> contextTabs();
	List<AvailableForVersion> availableForVersions();
	@Deprecated
	boolean available();
}
