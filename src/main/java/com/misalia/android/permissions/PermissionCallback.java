/*
 * Base for a callback that tracks one permission request: start marks it as requested and reports
 * the start, and finish, only while the request is marked, clears the mark and reports whether the
 * permission is among the granted ones.
 */
package com.misalia.android.permissions;

import app.analytics.AnalyticsReporter;
import app.async.ImmutableList;

public abstract class PermissionCallback {

    private final String permission;
    private boolean requested = false;

    public PermissionCallback(final String permission) {
        this.permission = permission;
    }

    /**
     * Repeated starts before a finish are ignored, so each request reports its start once.
     */
    void start() {
        if (requested) {
            return;
        }
        requested = true;
        onRequestStarted(AnalyticsReporter.getInstance());
    }

    void finish(final ImmutableList<String> permissions) {
        if (!requested) {
            return;
        }
        requested = false;
        final boolean granted = permissions.contains(this.permission);
        onRequestFinished(AnalyticsReporter.getInstance(), granted);
    }

    public String getPermission() {
        return permission;
    }

    protected abstract void onRequestStarted(final AnalyticsReporter reporter);

    protected abstract void onRequestFinished(final AnalyticsReporter reporter, final boolean success);
}
