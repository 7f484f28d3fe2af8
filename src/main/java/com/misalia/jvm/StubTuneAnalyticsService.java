/*
 * Implements TuneAnalyticsService by writing each tracked event, and its attribute when one is
 * given, to the verbose log under the TuneAnalytics tag, and does nothing else.
 */
package com.misalia.jvm;

import com.misalia.shared.analytics.TuneAnalyticsService;
import com.dralanor.scratch.core.logging.SCRATCHLogger;

public class StubTuneAnalyticsService implements TuneAnalyticsService {

    private static final String TAG = "TuneAnalytics";

    @Override
    public void track(String event) {
         SCRATCHLogger.v(TAG, "Track " + event);
    }

    @Override
    public void track(String event, String attribute) {
        SCRATCHLogger.v(TAG, "Track " + event + " attr=" + attribute);
    }
}
