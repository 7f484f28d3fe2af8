/*
 * Mutable holder for an int count and a Date, filled through setters by
 * NoticeProcessorInstallationInfoMapper. Equality and hashing cover both values.
 */
package com.misalia.shared.model.configuration;

public class NoticeProcessorInstallationInfoImpl implements NoticeProcessorInstallationInfo {
	private int appLaunches;

	/**
	 * The Date is stored and returned as the same reference. Changing that Date later therefore
	 * also changes this object's equals and hashCode results.
	 */
	private java.util.Date installDate;

	@Override
	public int appLaunches() {
		return this.appLaunches;
	}

	@Override
	public java.util.Date installDate() {
		return this.installDate;
	}

	public void setAppLaunches(int value) {
		this.appLaunches = value;
	}

	public void setInstallDate(java.util.Date value) {
		this.installDate = value;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (this.getClass() != obj.getClass())
			return false;
		final NoticeProcessorInstallationInfo other = (NoticeProcessorInstallationInfo) obj;
		if (this.appLaunches() != other.appLaunches())
			return false;
		if (this.installDate() == null ? other.installDate() != null : !this.installDate().equals(other.installDate()))
			return false;
		return true;
	}

	@Override
	public int hashCode() {
		// For example, appLaunches 5 with no date gives 31 * 5 + 0 = 155.
		int hashCode = 0;
		hashCode = 31 * hashCode + (this.appLaunches());
		hashCode = 31 * hashCode + (this.installDate() != null ? this.installDate().hashCode() : 0);
		return hashCode;
	}

	@Override
	public java.lang.String toString() {
		return "NoticeProcessorInstallationInfo{" + 
			"appLaunches=" + this.appLaunches +
			", installDate=" + this.installDate +
		"}";
	}
}
