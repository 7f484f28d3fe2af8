/*
 * A mutable value class that groups a list of tabs with a context key, a music service type and a
 * service plan, filled by setters and read through the interface accessors. Its equals, hashCode
 * and toString use those four fields in one order. The tabs list is kept by reference, so changing
 * it after setTabs changes equality and hash.
 */
package com.misalia.shared.model.configuration;

import com.misalia.shared.model.ServicePlan;
import com.misalia.shared.model.music.MusicService;

import java.util.List;

public class MusicServiceTabsImpl implements MusicServiceTabs {
	private String contextKey;
	private MusicService.Type musicServiceType;
	private ServicePlan servicePlan;
	private List<MusicServiceTab> tabs;

	@Override
	public String contextKey() {
		return contextKey;
	}

	@Override
	public boolean equals(Object obj) {

		if( this == obj ) return true;
		if( null == obj ) return false;

		Class<?> type = obj.getClass();
		// Requires an exact class match, so another MusicServiceTabs implementation with the same
		// values is not equal.
		if( MusicServiceTabsImpl.class != type ) return false;

		MusicServiceTabs that = (MusicServiceTabs) obj;

		if( ( null != this.contextKey() )
				? !this.contextKey().equals( that.contextKey() ) : ( null != that.contextKey() ) ) return false;
		if( ( null != this.musicServiceType() )
				? !this.musicServiceType().equals( that.musicServiceType() ) : ( null != that.musicServiceType() ) ) return false;
		if( ( null != this.servicePlan() )
				? !this.servicePlan().equals( that.servicePlan() ) : ( null != that.servicePlan() ) ) return false;
		// Tabs compare through List.equals, element by element in order, so each MusicServiceTab's
		// own equals decides.
		if( ( null != this.tabs() )
				? !this.tabs().equals( that.tabs() ) : ( null != that.tabs() ) ) return false;

		return true;
	}

	/**
	 * Multiplies by 31 before each field and uses 0 for a null field, so with all four fields null
	 * the result is 0.
	 */
	@Override
	public int hashCode() {
		int hash = 0;

		hash = 31 * hash + ( ( null != this.contextKey() ) ? this.contextKey().hashCode() : 0 );
		hash = 31 * hash + ( ( null != this.musicServiceType() ) ? this.musicServiceType().hashCode() : 0 );
		hash = 31 * hash + ( ( null != this.servicePlan() ) ? this.servicePlan().hashCode() : 0 );
		hash = 31 * hash + ( ( null != this.tabs() ) ? this.tabs().hashCode() : 0 );

		return hash;
	}

	@Override
	public MusicService.Type musicServiceType() {
		return musicServiceType;
	}

	@Override
	public ServicePlan servicePlan() {
		return servicePlan;
	}

	public void setContextKey(String contextKey) {
		this.contextKey = contextKey;
	}

	public void setMusicServiceType(MusicService.Type musicServiceType) {
		this.musicServiceType = musicServiceType;
	}

	public void setServicePlan(ServicePlan servicePlan) {
		this.servicePlan = servicePlan;
	}

	public void setTabs(List<MusicServiceTab> tabs) {
		this.tabs = tabs;
	}

	@Override
	public List<MusicServiceTab> tabs() {
		return tabs;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();

		// Tabs print through the list's toString, which shows each tab's own toString.
		sb.append("MusicServiceTabs{");
		sb.append("contextKey=").append(this.contextKey());
		sb.append(", musicServiceType=").append(this.musicServiceType());
		sb.append(", servicePlan=").append(this.servicePlan());
		sb.append(", tabs=").append(this.tabs());
		sb.append("}");

		return sb.toString();
	}
}
