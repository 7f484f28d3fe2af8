/*
 * Permission callback for fine location. It passes ACCESS_FINE_LOCATION to PermissionCallback and
 * reports to analytics when the location prompt is shown, with the HOME format, and when it
 * closes, with whether access was allowed.
 */
package com.misalia.android.ui.home.discovery;

import android.Manifest;

import com.misalia.android.permissions.PermissionCallback;

import app.analytics.AnalyticsReporter;
import app.tracking.PromoFormat;

public class LocationPermissionHandler extends PermissionCallback {

    public LocationPermissionHandler() {
        super(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @Override
    protected void onRequestStarted(AnalyticsReporter reporter) {
        reporter.reportPromptShowLocationPermission(PromoFormat.HOME);
    }

    @Override
    protected void onRequestFinished(AnalyticsReporter reporter, boolean allowed) {
        reporter.reportPromptLocationPermissionClose(allowed);
    }
}
