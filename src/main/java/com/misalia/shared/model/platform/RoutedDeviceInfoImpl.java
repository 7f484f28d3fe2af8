/*
 * Mutable implementation of RoutedDeviceInfo, filled by RoutedDeviceInfoMapper through its
 * setters; unlike the other models it has no Builder. uuid and reportedLatency hold Option
 * wrappers, and the field itself may still be null, so a null field is a state of its own for
 * equals, hashCode and toString, apart from any Option value.
 */
package com.misalia.shared.model.platform;

import app.async.Option;

public class RoutedDeviceInfoImpl implements RoutedDeviceInfo {
	private String name;
	private Option<String> uuid;
	private Option<Integer> reportedLatency;
	private AudioRouteType routeType;
	
	
	public RoutedDeviceInfoImpl() {
		super();
	}
	
	
	@Override public String name(){
		return name;
	}
	
	@Override 
	public boolean equals(Object o) {
	    if (this == o) {
	        return true;
	    }
	
	    // Exact class match, so this equals returns false for other RoutedDeviceInfo
	    // implementations.
	    if (o == null || RoutedDeviceInfoImpl.class != o.getClass()) {
	        return false;
	    }
	
	    final RoutedDeviceInfo that = (RoutedDeviceInfo) o;
	    if (name()!=null ? !name().equals(that.name()) : that.name()!=null) {
	    	return false;
	    }
	    // Option fields rely on Option's own equals and hashCode; a null Option matches only
	    // another null.
	    if (uuid()!=null ? !uuid().equals(that.uuid()) : that.uuid()!=null) {
	    	return false;
	    }
	    if (reportedLatency()!=null ? !reportedLatency().equals(that.reportedLatency()) : that.reportedLatency()!=null) {
	    	return false;
	    }
	    // routeType is an enum, so equals here amounts to identity.
	    if (routeType()!=null ? !routeType().equals(that.routeType()) : that.routeType()!=null) {
	    	return false;
	    }
	
	    return true;
	}
	
	@Override
	public int hashCode() {
	    // Same 31-fold as the other models in field order; a null field contributes 0.
	    int r = 0;
	    r = 31 * r + ((name()!=null) ? name().hashCode() : 0);
	    r = 31 * r + ((uuid()!=null) ? uuid().hashCode() : 0);
	    r = 31 * r + ((reportedLatency()!=null) ? reportedLatency().hashCode() : 0);
	    r = 31 * r + ((routeType()!=null) ? routeType().hashCode() : 0);
	    return r;
	}
	
	@Override public Option<String> uuid(){
		return uuid;
	}
	@Override public Option<Integer> reportedLatency(){
		return reportedLatency;
	}
	@Override public AudioRouteType routeType(){
		return routeType;
	}
	
	public void setName(String name){
		this.name=name;
	}
	
	public void setUuid(Option<String> uuid){
		this.uuid=uuid;
	}
	
	public void setReportedLatency(Option<Integer> reportedLatency){
		this.reportedLatency=reportedLatency;
	}
	
	public void setRouteType(AudioRouteType routeType){
		this.routeType=routeType;
	}
	
	@Override
	public String toString() {
		return "RoutedDeviceInfo{" +
			"name" + "=" + this.name + ", " +
			"uuid" + "=" + this.uuid + ", " +
			"reportedLatency" + "=" + this.reportedLatency + ", " +
			"routeType" + "=" + this.routeType +
		  "}";
	}
}
