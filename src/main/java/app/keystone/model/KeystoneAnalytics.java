/*
 * Read-only view of one flush batch: the events to send and a single set of device properties.
 */
package app.keystone.model;

import java.util.List;

public interface KeystoneAnalytics {
    List<Event> events();
    DeviceProperties deviceProperties();
}
