package com.misalia.shared.model;

import app.social.party.item.UserProfile;

import java.util.List;

public interface DiscoveredParty extends PartyInfo {
    /**
     * getParam values are not unique. PARSE_POLL_GEO and PARSE_LIVE_GEO both give "Online", and
     * PARSE_POLL_GLOBAL shares "poll_followee" with PARSE_POLL_FOLLOWEE. A param therefore cannot
     * be mapped back to one constant.
     */
    enum Source {
        BLE("ble"),
        NSD("Bonjour"),
        HOTSPOT("hotspot"),
        PARSE_POLL_FOLLOWEE("poll_followee"),
        PARSE_LIVE_FOLLOWEE("live_followee"),
        PARSE_POLL_GEO("Online"),
        PARSE_LIVE_GEO("Online"),
        PARSE_POLL_GLOBAL("poll_followee"),
        PARSE_LIVE_GLOBAL("live_global"),
        GLOBAL_PARTY("global_party"),
        BSSID_NEARBY("bssid_nearby"),
        NATIVE("native"),
        NONE("none");

        private final String param;

        Source(String param) {
            this.param = param;
        }

        public String getParam() {
            return param;
        }

        public boolean isLocal() {
            // Only NSD and NATIVE count as local. BLE and HOTSPOT do not.
            return (this == NSD || this == NATIVE);
        }
    }

    Double distanceMeter();

    boolean followingHost();

    boolean localParty();

    List<Source> localSourceList();

    Location location();

    double sortingScore();

    Source source();

    List<Source> sourceList();

    UserProfile userProfileInfo();

    /**
     * Rank of the discoverer that found the party; a lower value wins for the same device.
     */
    int prioritizedOrder();

    /**
     * Network service type and domain of a party found by service discovery, else null.
     */
    String serviceType();

    String serviceDomain();
}
