/*
 * Platform condition values mapped onto Platform; NONE maps to null, which
 * ConditionalDefaultValueProvider treats as any platform.
 */
package com.misalia.shared.configuration.defaults;

import app.platform.Platform;

public enum DefaultPlatform {
    IOS(Platform.IOS), ANDROID(Platform.ANDROID), NONE(null);

    private final Platform platform;

    DefaultPlatform(final Platform platform) {
        this.platform = platform;
    }

    public Platform getPlatform() {
        return platform;
    }
}
