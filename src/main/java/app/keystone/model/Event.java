/*
 * Read-only view of one tracked event: name, device id, numeric time, free-form properties and
 * super properties.
 */
package app.keystone.model;

import java.util.Map;

public interface Event {
    SuperProperties superProperties();
    String eventName();
    Map<String, ?> eventProperties();
    String deviceId();
    long time();
}
