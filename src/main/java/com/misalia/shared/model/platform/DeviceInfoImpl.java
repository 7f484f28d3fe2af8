/*
 * Mutable value object holding four optional device strings (brand, marketing name, model, OS
 * version), filled through setters, as DeviceInfoMapper does, or through the nested Builder.
 * Equality and hash code cover all four fields in the same order and treat two nulls as equal, so
 * the two stay consistent in hashed collections as long as no setter runs after an instance is
 * stored.
 */
package com.misalia.shared.model.platform;

public class DeviceInfoImpl implements DeviceInfo {
	private String brandName;
	private String marketingName;
	private String modelName;
	private String osVersion;
	
	
	public DeviceInfoImpl() {
		super();
	}
	
	
	@Override public String brandName(){
		return brandName;
	}
	
	@Override 
	public boolean equals(Object o) {
	    if (this == o) {
	        return true;
	    }
	
	    // Exact class match rather than instanceof, so this equals returns false for a subclass or
	    // any other DeviceInfo implementation, which keeps the comparison symmetric.
	    if (o == null || DeviceInfoImpl.class != o.getClass()) {
	        return false;
	    }
	
	    final DeviceInfo that = (DeviceInfo) o;
	    // Each field matches when both sides are null or when both are non-null and String.equals
	    // agrees.
	    if (brandName()!=null ? !brandName().equals(that.brandName()) : that.brandName()!=null) {
	    	return false;
	    }
	    if (marketingName()!=null ? !marketingName().equals(that.marketingName()) : that.marketingName()!=null) {
	    	return false;
	    }
	    if (modelName()!=null ? !modelName().equals(that.modelName()) : that.modelName()!=null) {
	    	return false;
	    }
	    if (osVersion()!=null ? !osVersion().equals(that.osVersion()) : that.osVersion()!=null) {
	    	return false;
	    }
	
	    return true;
	}
	
	@Override
	public int hashCode() {
	    // Running total multiplied by 31 before each field, null counting as 0, so field order
	    // matters: with only brandName "a" (hash 97) set, r = 97·31³ = 2,889,727, while only
	    // osVersion "a" gives 97.
	    int r = 0;
	    r = 31 * r + ((brandName()!=null) ? brandName().hashCode() : 0);
	    r = 31 * r + ((marketingName()!=null) ? marketingName().hashCode() : 0);
	    r = 31 * r + ((modelName()!=null) ? modelName().hashCode() : 0);
	    r = 31 * r + ((osVersion()!=null) ? osVersion().hashCode() : 0);
	    return r;
	}
	
	@Override public String marketingName(){
		return marketingName;
	}
	@Override public String modelName(){
		return modelName;
	}
	@Override public String osVersion(){
		return osVersion;
	}
	
	public void setBrandName(String brandName){
		this.brandName=brandName;
	}
	
	public void setMarketingName(String marketingName){
		this.marketingName=marketingName;
	}
	
	public void setModelName(String modelName){
		this.modelName=modelName;
	}
	
	public void setOsVersion(String osVersion){
		this.osVersion=osVersion;
	}
	
	@Override
	public String toString() {
		return "DeviceInfo{" +
			"brandName" + "=" + this.brandName + ", " +
			"marketingName" + "=" + this.marketingName + ", " +
			"modelName" + "=" + this.modelName + ", " +
			"osVersion" + "=" + this.osVersion +
		  "}";
	}
	public static class Builder {
	/**
	 * One instance is created per builder and build returns it without copying, so builder calls
	 * made after build still change the object already handed out.
	 */
	private DeviceInfoImpl instance = new DeviceInfoImpl();

	public Builder brandName(String value) {
	    instance.setBrandName(value);
	    return this;
	}

	public DeviceInfoImpl build() {
	    return instance;
	}
	public Builder marketingName(String value) {
	    instance.setMarketingName(value);
	    return this;
	}
	public Builder modelName(String value) {
	    instance.setModelName(value);
	    return this;
	}
	public Builder osVersion(String value) {
	    instance.setOsVersion(value);
	    return this;
	}
	}
}
