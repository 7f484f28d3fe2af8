/*
 * Mutable holder for a region's name and its online configuration list, filled through setters or
 * the nested Builder and compared by value.
 */
package com.misalia.shared.model.configuration;

import java.util.List;

public class RegionImpl implements Region {
	private String name;
	private List<OnlineConfiguration> onlineConfigurations;

	public RegionImpl() {
	}

	@Override public String name() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override public List<OnlineConfiguration> onlineConfigurations() {
		return onlineConfigurations;
	}

	public void setOnlineConfigurations(List<OnlineConfiguration> onlineConfigurations) {
		this.onlineConfigurations = onlineConfigurations;
	}

	@Override public boolean equals(Object o) {
		if (this == o) { return true; }
		// The getClass comparison means an object of any other Region implementation is never
		// equal, even with identical fields.
		if (o == null || getClass() != o.getClass()) { return false; }

		Region that = (Region) o;

		// Two null names count as equal; otherwise String equality decides.
		if (name() != null ? !name().equals(that.name()) : that.name() != null) { return false; }
		// List equality compares elements in order, so the same configurations in another order
		// make the regions unequal.
		if (onlineConfigurations() != null ? !onlineConfigurations().equals(that.onlineConfigurations()) : that.onlineConfigurations() != null) { return false; }

		return true;
	}

	@Override public int hashCode() {
		int result = 0;
		// The hash starts at 0 and folds in each field with multiplier 31, and a null field adds
		// 0. A region with both fields null hashes to 0, so hashCode stays consistent with equals.
		result = 31 * result + (name() != null ? name().hashCode() : 0);
		result = 31 * result + (onlineConfigurations() != null ? onlineConfigurations().hashCode() : 0);
		return result;
	}

	@Override public String toString() {
		return "Region{" +
				"name=" + name +
				", onlineConfigurations=" + onlineConfigurations +
				'}';
	}

	/**
	 * The Builder writes straight into one instance, and build returns that same object rather
	 * than a copy. Builder calls made after build still change the region already returned.
	 */
	public static class Builder {
		private RegionImpl instance;

		public Builder() {
			instance = new RegionImpl();
		}

		public Builder name(String name) {
			instance.setName(name);
			return this;
		}

		public Builder onlineConfigurations(List<OnlineConfiguration> onlineConfigurations) {
			instance.setOnlineConfigurations(onlineConfigurations);
			return this;
		}

		public RegionImpl build() {
			return instance;
		}
	}
}
