/*
 * Holds a capability list and a string map and turns them into JSON with Gson under the keys
 * "capabilities" and "data"; the static Gson field is not serialized.
 */
package com.misalia.ampplayer;

import com.google.gson.Gson;

import java.util.List;
import java.util.Map;

public class DiscoveryCapabilities {
    private static final Gson gson = new Gson();

    private final List<String> capabilities;
    private final Map<String, String> data;

    public DiscoveryCapabilities(List<String> capabilities, Map<String, String> data) {
        this.capabilities = capabilities;
        this.data = data;
    }

    public String toJson() {
        return gson.toJson(this);
    }
}
