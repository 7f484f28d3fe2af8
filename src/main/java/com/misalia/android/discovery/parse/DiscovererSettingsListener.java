/*
 * A discovery source that takes live and polling flags, a polling interval and online
 * configuration, and is started and stopped through SyncLifecycle.
 */
package com.misalia.android.discovery.parse;

import com.misalia.shared.model.configuration.OnlineConfiguration;

import app.util.lifecycle.SyncLifecycle;

public interface DiscovererSettingsListener extends SyncLifecycle {
    void applyConfiguration(boolean liveEnabled, boolean pollEnabled, int pollingInterval, OnlineConfiguration onlineConfiguration);
}
