/*
 * Mutable Event value filled by EventMapper.toObject or by the nested Builder. time is a primitive
 * long, so it defaults to 0 and cannot be null, while the other four fields may be null. equals
 * and hashCode cover all five fields and defer to the map's and the super properties' own equals
 * and hashCode.
 */
package com.misalia.shared.keystone.model;

import com.dralanor.scratch.model.mapping.SCRATCHDeserializer;
import com.dralanor.scratch.model.mapping.SCRATCHSerializedName;
import com.dralanor.scratch.model.mapping.SCRATCHSerializer;
import com.dralanor.scratch.model.mapping.SCRATCHUnwrapped;

import java.util.Map;

public class EventImpl implements Event {

  private String deviceId;

  @Override
  @SCRATCHSerializedName("device_id")
  public String deviceId() {
    return deviceId;
  }

  public void setDeviceId(String deviceId) {
    this.deviceId = deviceId;
  }

  private long time;

  @Override
  public long time() {
    return time;
  }

  public void setTime(long time) {
    this.time = time;
  }

  private String event;

  @Override
  public String event() {
    return event;
  }

  public void setEvent(String event) {
    this.event = event;
  }

  /**
   * Stored as given without copying. EventMapper reads and writes this map through
   * MapSerialization under the event_properties key.
   */
  private Map<String, ?> eventProperties;

  @Override
  @SCRATCHSerializer(MapSerialization.class)
  @SCRATCHSerializedName("event_properties")
  @SCRATCHDeserializer(MapSerialization.class)
  public Map<String, ?> eventProperties() {
    return eventProperties;
  }

  public void setEventProperties(Map<String, ?> eventProperties) {
    this.eventProperties = eventProperties;
  }

  /**
   * Unwrapped: EventMapper reads and writes these keys directly on the event's node, not under a
   * nested key.
   */
  private SuperProperties superProperties;

  @Override
  @SCRATCHUnwrapped
  public SuperProperties superProperties() {
    return superProperties;
  }

  public void setSuperProperties(SuperProperties superProperties) {
    this.superProperties = superProperties;
  }

  public static class Builder {

    private EventImpl instance = new EventImpl();

    public Builder deviceId(String val) {
      instance.setDeviceId(val);
      return this;
    }

    public Builder time(long val) {
      instance.setTime(val);
      return this;
    }

    public Builder event(String val) {
      instance.setEvent(val);
      return this;
    }

    public Builder eventProperties(Map<String, ?> val) {
      instance.setEventProperties(val);
      return this;
    }

    public Builder superProperties(SuperProperties val) {
      instance.setSuperProperties(val);
      return this;
    }

    /**
     * Returns the builder's single instance, not a copy, so any later builder calls change the
     * returned event.
     */
    public EventImpl build() {
      return instance;
    }
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }

    Event that = (Event) o;

    if (deviceId() != null ? !deviceId().equals(that.deviceId()) : that.deviceId() != null) {
      return false;
    }
    // Compared by value because time is primitive; an unset time is 0 and matches another 0.
    if (time() != that.time()) {
      return false;
    }
    if (event() != null ? !event().equals(that.event()) : that.event() != null) {
      return false;
    }
    // Map.equals compares entries by content, so maps of different classes holding the same
    // entries count as equal.
    if (eventProperties() != null ? !eventProperties().equals(that.eventProperties()) : that.eventProperties() != null) {
      return false;
    }
    return !(superProperties() != null ? !superProperties().equals(that.superProperties()) : that.superProperties() != null);

  }

  @Override
  public int hashCode() {
    int result;
    long temp_time;
    result = (deviceId() != null ? deviceId().hashCode() : 0);
    result = result + ( 0);
    temp_time = time();
    // Folds the 64-bit time into an int by XORing its high word into its low word. For example,
    // time = (1L << 32) | 5 gives 5 XOR 1 = 4 in the low bits.
    result = 31 * result + (int) (temp_time ^ (temp_time >>> 32));
    result = 31 * result + (event() != null ? event().hashCode() : 0);
    result = 31 * result + (eventProperties() != null ? eventProperties().hashCode() : 0);
    result = 31 * result + (superProperties() != null ? superProperties().hashCode() : 0);
    return result;
  }

  @Override
  public java.lang.String toString() {
    return "Event{" + "deviceId=" + deviceId + ", time=" + time + ", event=" + event + ", eventProperties=" + eventProperties + ", superProperties=" + superProperties + '}';
  }
}
