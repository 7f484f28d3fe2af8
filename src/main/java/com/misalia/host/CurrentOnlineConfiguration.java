/*
 * Mutable holder for the current online configuration; AmpHostInstanceProvider creates it from the
 * first configuration and AmpHost overwrites the value each time configurationReady runs.
 */
package com.misalia.host;

import com.misalia.shared.model.configuration.OnlineConfiguration;

public class CurrentOnlineConfiguration {
    private OnlineConfiguration onlineConfiguration;

    public CurrentOnlineConfiguration(OnlineConfiguration onlineConfiguration) {
        setOnlineConfiguration(onlineConfiguration);
    }

    public OnlineConfiguration onlineConfiguration() {
        return onlineConfiguration;
    }

    public void setOnlineConfiguration(OnlineConfiguration onlineConfiguration) {
        this.onlineConfiguration = onlineConfiguration;
    }
}
