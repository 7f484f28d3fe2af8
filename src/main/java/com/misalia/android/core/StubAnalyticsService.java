/*
 * Implements the analytics interface by writing each call to the debug log under one tag and doing
 * nothing else, so no event, property or user ID goes anywhere but the log.
 */
package com.misalia.android.core;

import com.misalia.shared.analytics.AnalyticsService;
import com.dralanor.scratch.core.logging.SCRATCHLogger;

import java.util.Map;

public class StubAnalyticsService implements AnalyticsService {

    /**
     * Shared by every log line in this class, so filtering the log on this tag shows all analytics
     * calls in order.
     */
    private static final String TAG = "Analytics";

    @Override
    public void registerSuperProperties(Map<String, ?> superProperties) {
        SCRATCHLogger.d(TAG, "registering superProperties : " + superProperties);
    }

    @Override
    public void unregisterSuperProperty(String propertyName) {
        SCRATCHLogger.d(TAG, "unregistering superProperty : " + propertyName);
    }

    @Override
    public void track(String eventName) {
        SCRATCHLogger.d(TAG, "tracking event : " + eventName);
    }

    @Override
    public void track(String eventName, Map<String, ?> properties) {
        SCRATCHLogger.d(TAG, "tracking event : " + eventName);
        // Calling toString() directly means a null properties map throws NullPointerException
        // here, while the other messages, built by string concatenation, print a null argument as
        // the text "null".
        SCRATCHLogger.d(TAG, "properties of event : " + properties.toString());
    }

    @Override
    public void identify(String userId) {
        SCRATCHLogger.d(TAG, "identify : " + userId);
    }

    @Override
    public void incrementForUser(String propertyName) {
        SCRATCHLogger.d(TAG, "increment propertyName : " + propertyName);
    }

    @Override
    public void trackOnceForUser(Map<String, ?> properties) {
        // Same as in track: a null map fails on toString() instead of being logged as "null".
        SCRATCHLogger.d(TAG, "track once for user : " + properties.toString());
    }

}
