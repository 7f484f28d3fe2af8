/*
 * Environment condition values: DEVELOPMENT needs a non-production environment and PRODUCTION a
 * production one.
 */
package com.misalia.shared.configuration.defaults;

import com.misalia.shared.model.environment.Environment;

public enum DefaultEnvironment {
    DEVELOPMENT(false), PRODUCTION(true), NONE(null);

    final Boolean isProd;

    DefaultEnvironment(final Boolean isProd) {
        this.isProd = isProd;
    }

    boolean matches(final Environment environment) {
        // NONE never matches here; ConditionalDefaultValueProvider handles NONE before calling
        // this.
        if (isProd == null) {
            return false;
        } else {
            return environment.isProduction() == isProd;
        }
    }
}
