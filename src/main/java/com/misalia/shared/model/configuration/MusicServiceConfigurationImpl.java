/*
 * Holds one music service configuration as twelve mutable fields, which public setters fill and
 * the interface accessors return, as MusicServiceConfigurationMapper.toObject does. The equals,
 * hashCode and toString methods all read the same twelve fields through the accessors, in one
 * fixed order. List fields are stored and returned by reference, so a caller who changes a list
 * after setting it also changes this object's equality and hash.
 */
package com.misalia.shared.model.configuration;

import java.util.List;

public class MusicServiceConfigurationImpl implements MusicServiceConfiguration {
	private String musicServiceName;
	private String oauth2Url;
	private boolean loginSupported;
	private boolean loginRequired;
	private boolean searchSupported;
	private boolean useWebViewSearch;
	private boolean foregroundPlaybackRequired;
	private String refreshTokenUrl;
	private int position;
	private List<MusicServiceTabs> contextTabs;
	private List<AvailableForVersion> availableForVersions;
	/**
	 * The deprecated flag still takes part in equals, hashCode and toString, so two configurations
	 * that differ only here are unequal.
	 */
	private boolean available;

	@Override
	@Deprecated
	public boolean available() {
		return available;
	}

	@Override
	public List<AvailableForVersion> availableForVersions() {
		return availableForVersions;
	}

	@Override
	public List<MusicServiceTabs> contextTabs() {
		return contextTabs;
	}

	@Override
	public boolean equals(Object obj) {

		if( this == obj ) return true;
		if( null == obj ) return false;

		Class<?> type = obj.getClass();
		// Comparing exact classes instead of using instanceof means a subclass, or another
		// MusicServiceConfiguration implementation with the same values, is never equal; this
		// keeps equals symmetric.
		if( MusicServiceConfigurationImpl.class != type ) return false;

		MusicServiceConfiguration that = (MusicServiceConfiguration) obj;

		// When this side is null the pair matches only if that side is null too; otherwise
		// String.equals decides.
		if( ( null != this.musicServiceName() )
				? !this.musicServiceName().equals( that.musicServiceName() ) : ( null != that.musicServiceName() ) ) return false;
		if( ( null != this.oauth2Url() )
				? !this.oauth2Url().equals( that.oauth2Url() ) : ( null != that.oauth2Url() ) ) return false;
		if( this.loginSupported() != that.loginSupported() ) return false;
		if( this.loginRequired() != that.loginRequired() ) return false;
		if( this.searchSupported() != that.searchSupported() ) return false;
		if( this.useWebViewSearch() != that.useWebViewSearch() ) return false;
				if( this.foregroundPlaybackRequired() != that.foregroundPlaybackRequired() ) return false;
		if( ( null != this.refreshTokenUrl() )
				? !this.refreshTokenUrl().equals( that.refreshTokenUrl() ) : ( null != that.refreshTokenUrl() ) ) return false;
		if( this.position() != that.position() ) return false;
		// List.equals compares element by element in order, so the same tabs in another order make
		// the configurations unequal.
		if( ( null != this.contextTabs() )
				? !this.contextTabs().equals( that.contextTabs() ) : ( null != that.contextTabs() ) ) return false;
		if( ( null != this.availableForVersions() )
				? !this.availableForVersions().equals( that.availableForVersions() ) : ( null != that.availableForVersions() ) ) return false;
		if( this.available() != that.available() ) return false;

		return true;
	}

	@Override
	public boolean foregroundPlaybackRequired() {
		return foregroundPlaybackRequired;
	}

	/**
	 * Folds the fields in the same order as equals, multiplying by 31 at each step; booleans add 1
	 * or 0, position is added as is, and int overflow wraps. With every field null, false or zero
	 * except position 5, the three fields after position each multiply by 31, giving 5 × 29791 =
	 * 148955.
	 */
	@Override
	public int hashCode() {
		int hash = 0;

		hash = 31 * hash + ( ( null != this.musicServiceName() ) ? this.musicServiceName().hashCode() : 0 );
		hash = 31 * hash + ( ( null != this.oauth2Url() ) ? this.oauth2Url().hashCode() : 0 );
		hash = 31 * hash + ( this.loginSupported() ? 1 : 0 );
		hash = 31 * hash + ( this.loginRequired() ? 1 : 0 );
		hash = 31 * hash + ( this.searchSupported() ? 1 : 0 );
		hash = 31 * hash + ( this.useWebViewSearch() ? 1 : 0 );
		hash = 31 * hash + ( this.foregroundPlaybackRequired() ? 1 : 0 );
		hash = 31 * hash + ( ( null != this.refreshTokenUrl() ) ? this.refreshTokenUrl().hashCode() : 0 );
		hash = 31 * hash + ( this.position() );
		hash = 31 * hash + ( ( null != this.contextTabs() ) ? this.contextTabs().hashCode() : 0 );
		hash = 31 * hash + ( ( null != this.availableForVersions() ) ? this.availableForVersions().hashCode() : 0 );
		hash = 31 * hash + ( this.available() ? 1 : 0 );

		return hash;
	}

	@Override
	public boolean loginRequired() {
		return loginRequired;
	}

	@Override
	public boolean loginSupported() {
		return loginSupported;
	}

	@Override
	public String musicServiceName() {
		return musicServiceName;
	}

	@Override
	public String oauth2Url() {
		return oauth2Url;
	}

	@Override
	public int position() {
		return position;
	}

	@Override
	public String refreshTokenUrl() {
		return refreshTokenUrl;
	}

	@Override
	public boolean searchSupported() {
		return searchSupported;
	}

	/**
	 * Setters change a live instance, so changing one after the object is a key in a HashMap or
	 * HashSet changes its hash, and the entry can no longer be found.
	 */
	public void setAvailable(boolean available) {
		this.available = available;
	}

	public void setAvailableForVersions(List<AvailableForVersion> availableForVersions) {
		this.availableForVersions = availableForVersions;
	}

	public void setContextTabs(List<MusicServiceTabs> contextTabs) {
		this.contextTabs = contextTabs;
	}

	public void setForegroundPlaybackRequired(boolean foregroundPlaybackRequired) {
		this.foregroundPlaybackRequired = foregroundPlaybackRequired;
	}

	public void setLoginRequired(boolean loginRequired) {
		this.loginRequired = loginRequired;
	}

	public void setLoginSupported(boolean loginSupported) {
		this.loginSupported = loginSupported;
	}

	public void setMusicServiceName(String musicServiceName) {
		this.musicServiceName = musicServiceName;
	}

	public void setOauth2Url(String oauth2Url) {
		this.oauth2Url = oauth2Url;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public void setRefreshTokenUrl(String refreshTokenUrl) {
		this.refreshTokenUrl = refreshTokenUrl;
	}

	public void setSearchSupported(boolean searchSupported) {
		this.searchSupported = searchSupported;
	}

	public void setUseWebViewSearch(boolean useWebViewSearch) {
		this.useWebViewSearch = useWebViewSearch;
	}

	@Override
	public String toString() {
		// Null strings and lists print as null, and the lists print through their own toString.
		StringBuilder sb = new StringBuilder();

		sb.append("MusicServiceConfiguration{");
		sb.append("musicServiceName=").append(this.musicServiceName());
		sb.append(", oauth2Url=").append(this.oauth2Url());
		sb.append(", loginSupported=").append(this.loginSupported());
		sb.append(", loginRequired=").append(this.loginRequired());
		sb.append(", searchSupported=").append(this.searchSupported());
		sb.append(", useWebViewSearch=").append(this.useWebViewSearch());
		sb.append(", foregroundPlaybackRequired=").append(this.foregroundPlaybackRequired());
		sb.append(", refreshTokenUrl=").append(this.refreshTokenUrl());
		sb.append(", position=").append(this.position());
		sb.append(", contextTabs=").append(this.contextTabs());
		sb.append(", availableForVersions=").append(this.availableForVersions());
		sb.append(", available=").append(this.available());
		sb.append("}");

		return sb.toString();
	}

	@Override
	public boolean useWebViewSearch() {
		return useWebViewSearch;
	}

	/**
	 * Creates its one instance up front, and build returns that same object. Calling build twice
	 * therefore yields one shared instance, and later builder calls still change it. Only
	 * searchSupported can be set here; every other field keeps its default of null, false or 0.
	 */
	public static class Builder {
		private MusicServiceConfigurationImpl instance = new MusicServiceConfigurationImpl();

		public MusicServiceConfigurationImpl build() {
			return instance;
		}

		public Builder searchSupported(boolean searchSupported) {
			instance.setSearchSupported(searchSupported);
			return this;
		}
	}
}
