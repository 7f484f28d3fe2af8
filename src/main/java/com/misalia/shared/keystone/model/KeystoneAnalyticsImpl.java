/*
 * Mutable holder for an events list and device properties, filled through setters or the Builder,
 * whose build returns its single instance rather than a copy. equals and hashCode combine both
 * fields in a null-aware way.
 */
package com.misalia.shared.keystone.model;

import com.dralanor.scratch.model.mapping.SCRATCHSerializedName;

import java.util.List;

public class KeystoneAnalyticsImpl implements KeystoneAnalytics {

  private List<Event> events;

  @Override
  public List<Event> events() {
    return events;
  }

  public void setEvents(List<Event> events) {
    // Keeps the caller's list itself, so later changes to that list show through events().
    this.events = events;
  }

  private DeviceProperties deviceProperties;

  @Override
  @SCRATCHSerializedName("device_properties")
  public DeviceProperties deviceProperties() {
    return deviceProperties;
  }

  public void setDeviceProperties(DeviceProperties deviceProperties) {
    this.deviceProperties = deviceProperties;
  }

  public static class Builder {

    private KeystoneAnalyticsImpl instance = new KeystoneAnalyticsImpl();

    public Builder events(List<Event> val) {
      instance.setEvents(val);
      return this;
    }

    public Builder deviceProperties(DeviceProperties val) {
      instance.setDeviceProperties(val);
      return this;
    }

    public KeystoneAnalyticsImpl build() {
      return instance;
    }
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // Comparing getClass means only another KeystoneAnalyticsImpl can be equal.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }

    KeystoneAnalytics that = (KeystoneAnalytics) o;

    // List.equals compares elements pairwise in order, so the same events in a different order are
    // not equal.
    if (events() != null ? !events().equals(that.events()) : that.events() != null) {
      return false;
    }
    return !(deviceProperties() != null ? !deviceProperties().equals(that.deviceProperties()) : that.deviceProperties() != null);

  }

  @Override
  public int hashCode() {
    int result;
    result = (events() != null ? events().hashCode() : 0);
    // Adding zero leaves result unchanged; the factor 31 first applies when deviceProperties is
    // added.
    result = result + ( 0);
    result = 31 * result + (deviceProperties() != null ? deviceProperties().hashCode() : 0);
    return result;
  }

  @Override
  public java.lang.String toString() {
    return "KeystoneAnalytics{" + "events=" + events + ", deviceProperties=" + deviceProperties + '}';
  }
}
