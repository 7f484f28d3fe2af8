/*
 * Pairs each place a location permission can be requested from with a fixed snake_case string,
 * held in a private final field.
 */
package com.misalia.shared.analytics.properties;

public enum LocationPermissionSource {
    FULLSCREEN("fullscreen"),
    BANNER("banner"),
    CREATE_PARTY("create_party"),
    PRIVATE_PARTY_SETTING("private_party_setting"),
    PRIVATE_PARTY_POPUP("private_party_popup"),
    HOTSPOT_SCAN("hotspot_scan"),
    HOME("home");

    private final String value;

    LocationPermissionSource(String value) {
        this.value = value;
    }
}
