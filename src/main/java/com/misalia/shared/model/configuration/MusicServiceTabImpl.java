/*
 * A mutable value class for one tab, filled by setters or the nested Builder and read through the
 * interface accessors. The equals, hashCode and toString methods all use the same five fields in
 * the same order. Because equals requires the exact class, another MusicServiceTab implementation
 * with equal values is not equal.
 */
package com.misalia.shared.model.configuration;

public class MusicServiceTabImpl implements MusicServiceTab {
	private String id;
	private String stringKey;
	private boolean filterWithTab;
	private boolean filterWithParent;
	private boolean requiresOnDemand;

	@Override
	public boolean equals(Object obj) {

		if( this == obj ) return true;
		if( null == obj ) return false;

		Class<?> type = obj.getClass();
		if( MusicServiceTabImpl.class != type ) return false;

		MusicServiceTab that = (MusicServiceTab) obj;

		// Each string is compared null-safely: null matches only null, and otherwise String.equals
		// decides.
		if( ( null != this.id() )
				? !this.id().equals( that.id() ) : ( null != that.id() ) ) return false;
		if( ( null != this.stringKey() )
				? !this.stringKey().equals( that.stringKey() ) : ( null != that.stringKey() ) ) return false;
		if( this.filterWithTab() != that.filterWithTab() ) return false;
		if( this.filterWithParent() != that.filterWithParent() ) return false;
		if( this.requiresOnDemand() != that.requiresOnDemand() ) return false;

		return true;
	}

	@Override
	public boolean filterWithParent() {
		return filterWithParent;
	}

	@Override
	public boolean filterWithTab() {
		return filterWithTab;
	}

	/**
	 * Multiplies by 31 before adding each field, with booleans counting 1 or 0. With both strings
	 * null, filterWithTab true and the other flags false, the running value goes 0, 0, 1, 31, 961.
	 */
	@Override
	public int hashCode() {
		int hash = 0;

		hash = 31 * hash + ( ( null != this.id() ) ? this.id().hashCode() : 0 );
		hash = 31 * hash + ( ( null != this.stringKey() ) ? this.stringKey().hashCode() : 0 );
		hash = 31 * hash + ( this.filterWithTab() ? 1 : 0 );
		hash = 31 * hash + ( this.filterWithParent() ? 1 : 0 );
		hash = 31 * hash + ( this.requiresOnDemand() ? 1 : 0 );

		return hash;
	}

	@Override
	public String id() {
		return id;
	}

	@Override
	public boolean requiresOnDemand() {
		return requiresOnDemand;
	}

	public void setFilterWithParent(boolean filterWithParent) {
		this.filterWithParent = filterWithParent;
	}

	public void setFilterWithTab(boolean filterWithTab) {
		this.filterWithTab = filterWithTab;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setRequiresOnDemand(boolean requiresOnDemand) {
		this.requiresOnDemand = requiresOnDemand;
	}

	public void setStringKey(String stringKey) {
		this.stringKey = stringKey;
	}

	@Override
	public String stringKey() {
		return stringKey;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();

		sb.append("MusicServiceTab{");
		sb.append("id=").append(this.id());
		sb.append(", stringKey=").append(this.stringKey());
		sb.append(", filterWithTab=").append(this.filterWithTab());
		sb.append(", filterWithParent=").append(this.filterWithParent());
		sb.append(", requiresOnDemand=").append(this.requiresOnDemand());
		sb.append("}");

		return sb.toString();
	}

	/**
	 * Wraps one instance made up front, and build returns it each time, so later builder calls
	 * still change an object already built. There is no stringKey method, so that field stays null
	 * unless setStringKey is called on the built instance.
	 */
	public static class Builder {
		private MusicServiceTabImpl instance = new MusicServiceTabImpl();

		public MusicServiceTabImpl build() {
			return instance;
		}

		public Builder filterWithParent(boolean filterWithParent) {
			instance.setFilterWithParent(filterWithParent);
			return this;
		}

		public Builder filterWithTab(boolean filterWithTab) {
			instance.setFilterWithTab(filterWithTab);
			return this;
		}

		public Builder id(String id) {
			instance.setId(id);
			return this;
		}

		public Builder requiresOnDemand(boolean requiresOnDemand) {
			instance.setRequiresOnDemand(requiresOnDemand);
			return this;
		}
	}
}
