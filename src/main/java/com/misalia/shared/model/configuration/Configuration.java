/*
 * Joins online settings and environment credentials in one type, and reports whether online
 * settings are present.
 */
package com.misalia.shared.model.configuration;

import com.misalia.shared.model.environment.Environment;

public interface Configuration extends OnlineConfiguration, Environment {

    boolean hasOnlineConfiguration();
}
