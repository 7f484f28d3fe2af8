/*
 * Application condition values for ConditionalDefaultValue, each tied to an AppMode; NONE has no
 * mode and leaves the condition open.
 */
package com.misalia.shared.configuration.defaults;

import app.platform.AppMode;

public enum DefaultApplication {
    AMPME(AppMode.AMPME), KARAOKE(AppMode.KARAOKE), NONE(null);

    private final AppMode application;

    DefaultApplication(final AppMode application) {
        this.application = application;
    }

    public AppMode getApplication() {
        return application;
    }
}
