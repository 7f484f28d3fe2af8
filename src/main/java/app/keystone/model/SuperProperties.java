/*
 * Read-only view of the property map attached to an event as its super properties.
 */
package app.keystone.model;

import java.util.Map;

public interface SuperProperties {
    Map<String, ?> properties();
}
