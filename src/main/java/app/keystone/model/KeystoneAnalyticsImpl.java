/*
 * Mutable holder behind KeystoneAnalytics, filled by KeystoneAnalyticsSerializer on read. equals
 * and hashCode compare the event list with List.equals and the device properties with their own
 * equals, both null-safe.
 */
package app.keystone.model;

import java.util.List;

public class KeystoneAnalyticsImpl implements KeystoneAnalytics {

    @Override
    public List<Event> events() {
        return events;
    }

    @Override
    public DeviceProperties deviceProperties() {
        return deviceProperties;
    }

    public void setDeviceProperties(DeviceProperties deviceProperties) {
        this.deviceProperties = deviceProperties;
    }
    /**
     * Stores the list reference as given; a list coming from EventSerializer.toList is
     * unmodifiable.
     */
    public void setEvents(List<Event> events) {
        this.events = events;
    }

    private List<Event>       events;
    private DeviceProperties deviceProperties;

    @Override public boolean equals(Object o) {
        if (this == o) return true;
        // Exact classes are compared, so only other KeystoneAnalyticsImpl instances can be equal.
        if (o == null || KeystoneAnalyticsImpl.class != o.getClass()) return false;

        KeystoneAnalytics that = (KeystoneAnalytics) o;

        if (events() != null ? !events().equals(that.events()) : that.events() != null)
            return false;
        if (deviceProperties() != null ? !deviceProperties().equals(that.deviceProperties()) : that.deviceProperties() != null)
            return false;

        return true;
    }

    @Override public int hashCode() {
        int result = 0;
        // Null fields count as 0, so an instance with neither field set hashes to 0.
        result = 31 * result + (events() != null ? events().hashCode() : 0);
        result = 31 * result + (deviceProperties() != null ? deviceProperties().hashCode() : 0);
        return result;
    }

    @Override public String toString() {
        return "KeystoneAnalytics{" +
                "events=" + events +
                ", deviceProperties=" + deviceProperties +
                "}";
    }

}
