/*
 * A discovery snapshot parsed from JSON by Gson: a status, the list of discovered devices and an
 * optional error text, with snake_case keys mapped by SerializedName. empty() returns one shared
 * stopped state with no devices and no error. equals compares all three fields, including the
 * device lists element by element through DiscoveredDevice equality.
 */
package com.misalia.ampplayer;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

public class DiscoveryState {
    private static final Gson gson = new Gson();

    /**
     * One shared instance whose list is Collections.emptyList(), which cannot be modified.
     */
    private final static DiscoveryState EMPTY_INSTANCE = new DiscoveryState(
            DiscoveryStatus.STOPPED, Collections.emptyList(), null
    );

    private final DiscoveryStatus status;
    @SerializedName("discovered_devices") private final List<DiscoveredDevice> discoveredDevices;
    @SerializedName("error_details") private final String errorDetails;

    public DiscoveryState(DiscoveryStatus status, List<DiscoveredDevice> discoveredDevices, String errorDetails) {
        this.status = status;
        this.discoveredDevices = discoveredDevices;
        this.errorDetails = errorDetails;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        DiscoveryState that = (DiscoveryState) o;

        // Enum constants are singletons, so identity comparison is enough.
        if (status != that.status) return false;
        if (discoveredDevices != null ? !discoveredDevices.equals(that.discoveredDevices) : that.discoveredDevices != null)
            return false;
        return errorDetails != null ? errorDetails.equals(that.errorDetails) : that.errorDetails == null;

    }

    static protected DiscoveryState empty() {
        return EMPTY_INSTANCE;
    }

    /**
     * Gson fills the fields from the keys "status", "discovered_devices" and "error_details"; a
     * key missing from the JSON leaves its field null.
     */
    static protected DiscoveryState fromJson(String discoveryStateJson) {
        return gson.fromJson(discoveryStateJson, DiscoveryState.class);
    }

    public List<DiscoveredDevice> getDiscoveredDevices() {
        return discoveredDevices;
    }

    public String getErrorDetails() {
        return errorDetails;
    }

    public DiscoveryStatus getStatus() {
        return status;
    }

    @Override
    public int hashCode() {
        int result = status != null ? status.hashCode() : 0;
        result = 31 * result + (discoveredDevices != null ? discoveredDevices.hashCode() : 0);
        result = 31 * result + (errorDetails != null ? errorDetails.hashCode() : 0);
        return result;
    }

    public enum DiscoveryStatus {
        /**
         * Each SerializedName value is the JSON string Gson reads and writes for that constant,
         * and the name field holds the same text for use in code.
         */
        @SerializedName("started_active") STARTED_ACTIVE("started_active"),
        @SerializedName("started_passive") STARTED_PASSIVE("started_passive"),
        @SerializedName("stopped") STOPPED("stopped"),
        @SerializedName("failed") FAILED("failed");

        private String name;

        public String getName() {
            return name;
        }

        DiscoveryStatus(String name) {
            this.name = name;
        }
    }
}
