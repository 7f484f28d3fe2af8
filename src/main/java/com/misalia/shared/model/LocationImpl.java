/*
 * Mutable latitude/longitude holder with value equality, filled through setters, its Builder or
 * LocationMapper.
 */
package com.misalia.shared.model;

public class LocationImpl implements Location {

	public static class Builder {
		/**
		 * build returns this same instance every time, so setter calls made after build still
		 * change objects already handed out.
		 */
		private LocationImpl instance = new LocationImpl();

		public LocationImpl build() {
			return instance;
		}

		public Builder latitude(final double latitude) {
			instance.setLatitude(latitude);
			return this;
		}

		public Builder longitude(final double longitude) {
			instance.setLongitude(longitude);
			return this;
		}
	}

	private double latitude;
	private double longitude;

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}

		// The class must match exactly, so a subclass instance is never equal to a LocationImpl.
		if (o == null || LocationImpl.class != o.getClass()) {
			return false;
		}

		Location that = (Location) o;

		// Double.compare treats NaN as equal to NaN and treats 0.0 as different from -0.0, which
		// matches the bit-based hashCode.
		if (Double.compare(latitude(), that.latitude()) != 0) {
			return false;
		}
		if (Double.compare(longitude(), that.longitude()) != 0) {
			return false;
		}

		return true;
	}

	@Override
	public int hashCode() {
		int result;
		long temp;
		temp = Double.doubleToLongBits(latitude());
		// Folds the 64 bits into 32 by XOR of the two halves; for example, (0.0, 0.0) hashes to 0.
		result = (int) (temp ^ (temp >>> 32));
		temp = Double.doubleToLongBits(longitude());
		result = 31 * result + (int) (temp ^ (temp >>> 32));
		return result;
	}

	@Override
	public double latitude() {
		return this.latitude;
	}

	@Override
	public double longitude() {
		return this.longitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	@Override
	public String toString() {
		return "Location{" +
			"latitude=" + latitude +
			", longitude=" + longitude +
			'}';
	}
}
