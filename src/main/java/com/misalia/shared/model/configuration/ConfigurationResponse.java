/*
 * Response envelope holding a single OnlineConfiguration, exposed as result.
 */
package com.misalia.shared.model.configuration;

public interface ConfigurationResponse {

    OnlineConfiguration result();
}
