/*
 * Implements AnalyticsService by only writing each call and its arguments to the debug log under
 * the Analytics tag; nothing is sent or stored.
 */
package com.misalia.jvm;

import com.misalia.shared.analytics.AnalyticsService;
import com.dralanor.scratch.core.logging.SCRATCHLogger;

import java.util.Map;

public class StubAnalyticsService implements AnalyticsService {

    private static final String TAG = "Analytics";

    @Override
    public void registerSuperProperties(Map<String, ?> superProperties) {
        SCRATCHLogger.d(TAG, "registering superProperties : " + superProperties);
    }

    @Override
    public void unregisterSuperProperty(String superPropertyName) {
        SCRATCHLogger.d(TAG, "unregistering superProperty : " + superPropertyName);
    }

    @Override
    public void track(String eventName) {
        SCRATCHLogger.d(TAG, "tracking event : " + eventName);
    }

    /**
     * Logs the event name and its properties as two separate log lines.
     */
    @Override
    public void track(String eventName, Map<String, ?> propertiesMap) {
        SCRATCHLogger.d(TAG, "tracking event : " + eventName);
        // String concatenation elsewhere prints a null map as null, but here and in
        // trackOnceForUser toString is called directly, so a null map throws NullPointerException.
        SCRATCHLogger.d(TAG, "properties of event : " + propertiesMap.toString());
    }

    @Override
    public void identify(String identifier) {
        SCRATCHLogger.d(TAG, "identify : " + identifier);
    }

    @Override
    public void incrementForUser(String propertyName) {
        SCRATCHLogger.d(TAG, "increment propertyName : " + propertyName);
    }

    @Override
    public void trackOnceForUser(Map<String, ?> userPropertiesMap) {
        SCRATCHLogger.d(TAG, "track once for user : " + userPropertiesMap.toString());
    }
}
