/*
 * Read-only view of a location as a country code and a city name.
 */
package com.misalia.shared.model;

import com.misalia.shared.configuration.annotations.ConfigInfo;

public interface ResolvedLocation {
    @ConfigInfo("Country code")
    String countryCode();

    @ConfigInfo("City name")
    String cityName();
}
