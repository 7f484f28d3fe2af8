/*
 * Immutable holder for one device found by discovery: a token, an address, a name, a capability
 * list and a string map of extra data. Equality and hashing cover all five fields, with null equal
 * only to null, so two devices match only when every field matches.
 */
package com.misalia.ampplayer;

import java.util.HashMap;
import java.util.List;

public class DiscoveredDevice {
    private final String token;
    private final String address;
    private final String name;
    private final List<String> capabilities;
    private final HashMap<String, String> data;

    /**
     * The list and map are stored as given, so a caller that changes them later changes this
     * device and its hash.
     */
    public DiscoveredDevice(String token,
                            String address,
                            String name,
                            List<String> capabilities,
                            HashMap<String, String> data) {
        this.token = token;
        this.address = address;
        this.name = name;
        this.capabilities = capabilities;
        this.data = data;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        DiscoveredDevice that = (DiscoveredDevice) o;

        // A null-safe comparison: two null tokens are equal, but a null and a non-null token are
        // not; the same pattern repeats for each field.
        if (token != null ? !token.equals(that.token) : that.token != null) return false;
        if (address != null ? !address.equals(that.address) : that.address != null) return false;
        if (name != null ? !name.equals(that.name) : that.name != null) return false;
        if (capabilities != null ? !capabilities.equals(that.capabilities) : that.capabilities != null)
            return false;
        return data != null ? data.equals(that.data) : that.data == null;

    }

    public String getAddress() {
        return address;
    }

    public List<String> getCapabilities() {
        // Returns the stored list itself, not a copy.
        return capabilities;
    }

    public HashMap<String, String> getData() {
        return data;
    }

    public String getName() {
        return name;
    }

    public String getToken() {
        return token;
    }

    @Override
    public int hashCode() {
        // Folds the same five fields that equals uses with the 31 multiplier, and a null field
        // contributes 0, so equal devices hash alike.
        int result = token != null ? token.hashCode() : 0;
        result = 31 * result + (address != null ? address.hashCode() : 0);
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (capabilities != null ? capabilities.hashCode() : 0);
        result = 31 * result + (data != null ? data.hashCode() : 0);
        return result;
    }
}
