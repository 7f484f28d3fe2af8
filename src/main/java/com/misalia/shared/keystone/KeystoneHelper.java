package com.misalia.shared.keystone;

import com.misalia.shared.keystone.model.SuperProperties;
import com.misalia.shared.keystone.model.SuperPropertiesImpl;

import java.util.HashMap;
import java.util.Map;

/**
 * Creates a copy of the current super properties.
 * As entries of keystone data are queued up before
 * being sent via http, each analytics event gets its
 * own copy of the super properties which are appended
 * to every event.
 */

public class KeystoneHelper {

    public KeystoneHelper() {
    }

    /**
     * Copies the map but not the values, so mutable values stay shared. A null input or null map
     * yields an empty copy.
     */
    public SuperProperties copySuperProperties(SuperProperties superProperties) {
        SuperPropertiesImpl superPropertiesCopy = new SuperPropertiesImpl();
        Map<String, Object> newSuperPropertiesMap = new HashMap<>();
        superPropertiesCopy.setProperties(newSuperPropertiesMap);

        if (superProperties != null && superProperties.properties() != null) {
            for (Map.Entry<String, Object> entry : superProperties.properties().entrySet()) {
                newSuperPropertiesMap.put(entry.getKey(), entry.getValue());
            }
        }

        return superPropertiesCopy;
    }

}
