/*
 * General analytics backend contract: device identity, named events with optional properties,
 * super properties, per-user counters and trackOnceForUser values.
 */
package com.misalia.shared.analytics;

import java.util.Map;

public interface AnalyticsService {
    void identify(String deviceId);

    void incrementForUser(final String key);

    void track(String trackKey);

    void track(String trackKey, Map<String, ?> params);

    void registerSuperProperties(Map<String, ?> properties);

    void unregisterSuperProperty(String propertyName);

    void trackOnceForUser(Map<String, ?> properties);
}
