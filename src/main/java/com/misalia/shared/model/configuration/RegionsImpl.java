/*
 * Mutable holder for a list of regions, set through a setter or the Builder, and compared by the
 * contents of that list.
 */
package com.misalia.shared.model.configuration;

import java.util.List;

public class RegionsImpl implements Regions {
	private List<Region> results;

	public RegionsImpl() {
	}

	@Override public List<Region> results() {
		return results;
	}

	public void setResults(List<Region> results) {
		this.results = results;
	}

	@Override public boolean equals(Object o) {
		if (this == o) { return true; }
		// Equality also requires the exact same class, so another Regions implementation never
		// matches.
		if (o == null || getClass() != o.getClass()) { return false; }
		Regions that = (Regions) o;
		if (results() != null ? !results().equals(that.results()) : that.results() != null) { return false; }
		return true;
	}

	@Override public int hashCode() {
		int result = 0;
		// With a single field the hash is the list's own hash, or 0 when the list is null.
		result = 31 * result + (results() != null ? results().hashCode() : 0);
		return result;
	}

	@Override public String toString() {
		return "Regions{" +
				"results=" + results +
				'}';
	}

	/**
	 * build hands back the Builder's single internal instance, so later Builder calls still change
	 * it.
	 */
	public static class Builder {
		private RegionsImpl instance;

		public Builder() {
			instance = new RegionsImpl();
		}

		public Builder results(List<Region> results) {
			instance.setResults(results);
			return this;
		}

		public RegionsImpl build() {
			return instance;
		}
	}
}
