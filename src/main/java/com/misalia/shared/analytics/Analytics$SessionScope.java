package com.misalia.shared.analytics;

/**
 * Tracks foreground and background stamps. A value of 0 means no open interval, so an elapsed time
 * of exactly 0 is treated as unset.
 */
class SessionScope {
    final Analytics analytics;
    private long foregroundAt;
    private long backgroundAt;

    SessionScope(Analytics analytics) {
        this.analytics = analytics;
        this.foregroundAt = 0;
        this.backgroundAt = 0;
    }

    public void appCameForeground() {
        // Each transition opens its own interval, then closes and reports the opposite one.
        foregroundAt = analytics.elapsedTimeProvider.elapsedMs();
        // The first foreground after construction has no background interval to report.
        if (backgroundAt > 0) {
            analytics.trackTimeSpentInBackground(backgroundAt,
                    analytics.elapsedTimeProvider.elapsedMs());
            backgroundAt = 0;
        }
    }

    public void appCameBackground() {
        backgroundAt = analytics.elapsedTimeProvider.elapsedMs();
        // The interval ends at a fresh elapsedMs read, not at the stamp just stored.
        if (foregroundAt > 0) {
            analytics.trackTimeSpentInForeground(foregroundAt,
                    analytics.elapsedTimeProvider.elapsedMs());
            foregroundAt = 0;
        }
    }
}
