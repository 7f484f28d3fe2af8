/*
 * Mutable holder behind Event, filled by setters such as those EventSerializer calls while reading
 * JSON. equals, hashCode and toString cover all five fields with null-safe comparison. The
 * property maps are compared with their own equals, so they match on contents, not identity.
 */
package app.keystone.model;

import java.util.Map;

public class EventImpl implements Event {
    @Override
    public SuperProperties superProperties() {
        return superProperties;
    }

    @Override
    public String eventName() {
        return eventName;
    }

    @Override
    public Map<String, ?> eventProperties() {
        return eventProperties;
    }

    @Override
    public String deviceId() {
        return deviceId;
    }

    @Override
    public long time() {
        return time;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    /**
     * Keeps the given map reference, so later changes to that map show through eventProperties and
     * change equals and hashCode results.
     */
    public void setEventProperties(Map<String, ?> eventProperties) {
        this.eventProperties = eventProperties;
    }

    public void setSuperProperties(SuperProperties superProperties) {
        this.superProperties = superProperties;
    }

    public void setTime(long time) {
        this.time = time;
    }

    private String deviceId;
    private long time;
    private String eventName;
    private Map<String, ?> eventProperties;
    private SuperProperties superProperties;

    @Override public boolean equals(Object o) {
        if (this == o) return true;
        // Exact classes are compared, so only EventImpl instances can be equal.
        if (o == null || EventImpl.class != o.getClass()) return false;

        Event that = (Event) o;

        if (deviceId() != null ? !deviceId().equals(that.deviceId()) : that.deviceId() != null)
            return false;
        // time is a primitive long, so it is compared with != instead of equals.
        if (time() != that.time())
            return false;
        if (eventName() != null ? !eventName().equals(that.eventName()) : that.eventName() != null)
            return false;
        if (eventProperties() != null ? !eventProperties().equals(that.eventProperties()) : that.eventProperties() != null)
            return false;
        if (superProperties() != null ? !superProperties().equals(that.superProperties()) : that.superProperties() != null)
            return false;

        return true;
    }

    @Override public int hashCode() {
        int result = 0;
        result = 31 * result + (deviceId() != null ? deviceId().hashCode() : 0);
        // Folds the 64-bit time into 32 bits by XOR-ing its high half into its low half. Example:
        // time 4294967297 (2^32 + 1) has 1 in each half, so the XOR clears the low bit and the int
        // cast leaves 0.
        result = 31 * result + (int) (time() ^ (time() >>> 32));
        result = 31 * result + (eventName() != null ? eventName().hashCode() : 0);
        result = 31 * result + (eventProperties() != null ? eventProperties().hashCode() : 0);
        result = 31 * result + (superProperties() != null ? superProperties().hashCode() : 0);
        return result;
    }

    /**
     * The name prints under the label event, which matches the JSON key rather than the field
     * name.
     */
    @Override public String toString() {
        return "Event{" +
                "deviceId=" + deviceId +
                ", time=" + time +
                ", event=" + eventName +
                ", eventProperties=" + eventProperties +
                ", superProperties=" + superProperties +
                "}";
    }

}
