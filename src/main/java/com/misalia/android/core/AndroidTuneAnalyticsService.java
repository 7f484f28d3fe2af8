/*
 * Sends analytics events to the MobileAppTracker singleton, either as a bare event name or as an
 * MATEvent whose first attribute carries the category value.
 */
package com.misalia.android.core;

import com.misalia.shared.analytics.TuneAnalyticsService;
import com.mobileapptracker.MATEvent;
import com.mobileapptracker.MobileAppTracker;

public class AndroidTuneAnalyticsService implements TuneAnalyticsService {

    @Override
    public void track(String eventName) {
        MobileAppTracker.getInstance().measureEvent(eventName);
    }

    @Override
    public void track(String eventName, String categoryValue) {
        MATEvent measureEvent = new MATEvent(eventName);
        measureEvent.withAttribute1(categoryValue);
        MobileAppTracker.getInstance().measureEvent(measureEvent);
    }
}
