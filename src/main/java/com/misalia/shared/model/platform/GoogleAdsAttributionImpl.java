/*
 * Mutable implementation of GoogleAdsAttribution with one field per accessor, set through setters
 * by the mapper or through the nested Builder. The numeric fields and the flag are primitives, so
 * an unset timestamp reads as 0 and an unset flag as false, and only the two strings can be null.
 * equals and hashCode cover all seven fields in the same order, which keeps them consistent for
 * hashed collections while the object is not mutated.
 */
package com.misalia.shared.model.platform;

public class GoogleAdsAttributionImpl implements GoogleAdsAttribution {
	private String installReferrer;
	/**
	 * Second-resolution timestamps; a stored 0 cannot be told apart from a value that was never
	 * set.
	 */
	private long referrerClickTimestampSeconds;
	private long installBeginTimestampSeconds;
	private boolean googlePlayInstantParam;
	private long referrerClickTimestampServerSeconds;
	private long installBeginTimestampServerSeconds;
	private String installVersion;
	
	
	public GoogleAdsAttributionImpl() {
		super();
	}
	
	
	@Override public String installReferrer(){
		return installReferrer;
	}
	
	@Override 
	public boolean equals(Object o) {
	    if (this == o) {
	        return true;
	    }
	
	    // Exact class match, so this equals returns false for subclasses and other
	    // GoogleAdsAttribution implementations.
	    if (o == null || GoogleAdsAttributionImpl.class != o.getClass()) {
	        return false;
	    }
	
	    final GoogleAdsAttribution that = (GoogleAdsAttribution) o;
	    // The two strings compare null-safely; the primitive fields below compare directly with
	    // !=.
	    if (installReferrer()!=null ? !installReferrer().equals(that.installReferrer()) : that.installReferrer()!=null) {
	    	return false;
	    }
	    if (referrerClickTimestampSeconds()!=that.referrerClickTimestampSeconds()) {
	    	return false;
	    }
	    if (installBeginTimestampSeconds()!=that.installBeginTimestampSeconds()) {
	    	return false;
	    }
	    if (googlePlayInstantParam()!=that.googlePlayInstantParam()) {
	    	return false;
	    }
	    if (referrerClickTimestampServerSeconds()!=that.referrerClickTimestampServerSeconds()) {
	    	return false;
	    }
	    if (installBeginTimestampServerSeconds()!=that.installBeginTimestampServerSeconds()) {
	    	return false;
	    }
	    if (installVersion()!=null ? !installVersion().equals(that.installVersion()) : that.installVersion()!=null) {
	    	return false;
	    }
	
	    return true;
	}
	
	@Override
	public int hashCode() {
	    // Running total multiplied by 31 before each field, so order matters: swapping the values
	    // of two timestamps changes the hash.
	    int r = 0;
	    r = 31 * r + ((installReferrer()!=null) ? installReferrer().hashCode() : 0);
	    // Each long is folded to an int by XOR of its high and low halves, as Long.hashCode does;
	    // for 5,000,000,000 (0x12A05F200) that is 0x1 ^ 0x2A05F200 = 705,032,705.
	    r = 31 * r + (int)(referrerClickTimestampSeconds() ^ (referrerClickTimestampSeconds() >>> 32));
	    r = 31 * r + (int)(installBeginTimestampSeconds() ^ (installBeginTimestampSeconds() >>> 32));
	    // The flag contributes 1 or 0 rather than Boolean.hashCode's 1231 or 1237; either keeps
	    // hashCode consistent with equals.
	    r = 31 * r + (googlePlayInstantParam()?1:0);
	    r = 31 * r + (int)(referrerClickTimestampServerSeconds() ^ (referrerClickTimestampServerSeconds() >>> 32));
	    r = 31 * r + (int)(installBeginTimestampServerSeconds() ^ (installBeginTimestampServerSeconds() >>> 32));
	    r = 31 * r + ((installVersion()!=null) ? installVersion().hashCode() : 0);
	    return r;
	}
	
	@Override public long referrerClickTimestampSeconds(){
		return referrerClickTimestampSeconds;
	}
	@Override public long installBeginTimestampSeconds(){
		return installBeginTimestampSeconds;
	}
	@Override public boolean googlePlayInstantParam(){
		return googlePlayInstantParam;
	}
	@Override public long referrerClickTimestampServerSeconds(){
		return referrerClickTimestampServerSeconds;
	}
	@Override public long installBeginTimestampServerSeconds(){
		return installBeginTimestampServerSeconds;
	}
	@Override public String installVersion(){
		return installVersion;
	}
	
	public void setInstallReferrer(String installReferrer){
		this.installReferrer=installReferrer;
	}
	
	public void setReferrerClickTimestampSeconds(long referrerClickTimestampSeconds){
		this.referrerClickTimestampSeconds=referrerClickTimestampSeconds;
	}
	
	public void setInstallBeginTimestampSeconds(long installBeginTimestampSeconds){
		this.installBeginTimestampSeconds=installBeginTimestampSeconds;
	}
	
	public void setGooglePlayInstantParam(boolean googlePlayInstantParam){
		this.googlePlayInstantParam=googlePlayInstantParam;
	}
	
	public void setReferrerClickTimestampServerSeconds(long referrerClickTimestampServerSeconds){
		this.referrerClickTimestampServerSeconds=referrerClickTimestampServerSeconds;
	}
	
	public void setInstallBeginTimestampServerSeconds(long installBeginTimestampServerSeconds){
		this.installBeginTimestampServerSeconds=installBeginTimestampServerSeconds;
	}
	
	public void setInstallVersion(String installVersion){
		this.installVersion=installVersion;
	}
	
	@Override
	public String toString() {
		// Prints fields directly, so null strings show as null and unset numbers as 0.
		return "GoogleAdsAttribution{" +
			"installReferrer" + "=" + this.installReferrer + ", " +
			"referrerClickTimestampSeconds" + "=" + this.referrerClickTimestampSeconds + ", " +
			"installBeginTimestampSeconds" + "=" + this.installBeginTimestampSeconds + ", " +
			"googlePlayInstantParam" + "=" + this.googlePlayInstantParam + ", " +
			"referrerClickTimestampServerSeconds" + "=" + this.referrerClickTimestampServerSeconds + ", " +
			"installBeginTimestampServerSeconds" + "=" + this.installBeginTimestampServerSeconds + ", " +
			"installVersion" + "=" + this.installVersion +
		  "}";
	}
	public static class Builder {
	/**
	 * build returns this same instance without copying, so builder calls after build still change
	 * that object; a builder that sets nothing yields zeros, false and null strings.
	 */
	private GoogleAdsAttributionImpl instance = new GoogleAdsAttributionImpl();

	public Builder installReferrer(String value) {
	    instance.setInstallReferrer(value);
	    return this;
	}

	public GoogleAdsAttributionImpl build() {
	    return instance;
	}
	public Builder referrerClickTimestampSeconds(long value) {
	    instance.setReferrerClickTimestampSeconds(value);
	    return this;
	}
	public Builder installBeginTimestampSeconds(long value) {
	    instance.setInstallBeginTimestampSeconds(value);
	    return this;
	}
	public Builder googlePlayInstantParam(boolean value) {
	    instance.setGooglePlayInstantParam(value);
	    return this;
	}
	public Builder referrerClickTimestampServerSeconds(long value) {
	    instance.setReferrerClickTimestampServerSeconds(value);
	    return this;
	}
	public Builder installBeginTimestampServerSeconds(long value) {
	    instance.setInstallBeginTimestampServerSeconds(value);
	    return this;
	}
	public Builder installVersion(String value) {
	    instance.setInstallVersion(value);
	    return this;
	}
	}
}
