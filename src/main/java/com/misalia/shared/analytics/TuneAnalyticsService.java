/*
 * Tune backend contract: named events, optionally with one string parameter.
 */
package com.misalia.shared.analytics;

public interface TuneAnalyticsService {
    void track(String trackKey);

    void track(String trackKey, String param);
}
