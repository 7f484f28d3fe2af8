/*
 * Holds general triggers, each bound to a snake_case string read through getParam; each string is
 * its constant name in lowercase, so CHAT_TIMER gives chat_timer.
 */
package com.misalia.shared.analytics.properties;

public enum Trigger {
    MANUAL("manual"),
    ENDED("ended"),
    CLICK("click"),
    TIMER("timer"),
    SYNC_FAILED("sync_failed"),
    VOLUME("volume"),
    CHAT_TIMER("chat_timer"),
    CHAT_VOLUME("chat_volume"),
    HOST_ALONE("host_alone"),
    LIST_PARTICIPANTS("list_participants"),
    PROFILE("profile"),
    SETTINGS("settings"),
    HOST_FIRST_PARTY_CREATED("host_first_party_created"),
    HOME("home");

    /**
     * Never null for any constant, since each one passes a literal.
     */
    private final String value;

    Trigger(String value) {
        this.value = value;
    }

    public String getParam() {
        return value;
    }
}
