/*
 * Enumerates hotspot setup outcomes: success, a failure at a named step, a timeout, or none; each
 * carries the lowercase string returned by getValue.
 */
package com.misalia.android.party.hotspot;

enum HotspotResult {
    SUCCESS("success"),
    ADD_NETWORK_FAILED("add_network_failed"),
    ENABLED_NETWORK_FAILED("enabled_network_failed"),
    DISCONNECT_FAILED("disconnect_failed"),
    RECONNECT_FAILED("reconnect_failed"),
    TIMED_OUT("timed_out"),
    NONE("none");

    private final String value;

    HotspotResult(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
