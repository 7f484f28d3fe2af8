package com.dralanor.scratch.preferences;

import java.util.ArrayList;
import java.util.List;

/**
 * A composition of multiple {@link SCRATCHApplicationPreferenceStore} interfaces, each represented by a Layer.
 * Layers are consulted in the order they were added; the default values are used when no layer has a value.
 */
public class SCRATCHCompositeApplicationPreferenceStore implements SCRATCHApplicationPreferenceStore {

    /**
     * A layer returns null for a key it holds no value for, which passes the lookup to the next
     * layer.
     */
    public static abstract class Layer {
        protected abstract Integer getIntegerValue(SCRATCHIntegerApplicationPreferenceKey intKey);
        protected abstract Boolean getBooleanValue(SCRATCHBooleanApplicationPreferenceKey boolKey);
        protected abstract String getStringValue(SCRATCHStringApplicationPreferenceKey stringKey);
    }

    private List<Layer> storeLayers = new ArrayList<Layer>();
    private SCRATCHDefaultValueApplicationPreferenceStore defaultValueStore = new SCRATCHDefaultValueApplicationPreferenceStore();

    @Override
    public int getIntValue(SCRATCHIntegerApplicationPreferenceKey intKey) {
        // The first non-null value wins; with no layers added, the default store answers directly.
        for (Layer layer : storeLayers) {
            Integer value = layer.getIntegerValue(intKey);
            if (value != null) {
                return value;
            }
        }
        // Reached only when every layer returned null.
        return defaultValueStore.getIntValue(intKey);
    }

    @Override
    public boolean getBoolValue(SCRATCHBooleanApplicationPreferenceKey boolKey) {
        for (Layer layer : storeLayers) {
            Boolean value = layer.getBooleanValue(boolKey);
            if (value != null) {
                return value;
            }
        }
        return defaultValueStore.getBoolValue(boolKey);
    }

    @Override
    public String getStringValue(SCRATCHStringApplicationPreferenceKey stringKey) {
        for (Layer layer : storeLayers) {
            String value = layer.getStringValue(stringKey);
            if (value != null) {
                return value;
            }
        }
        return defaultValueStore.getStringValue(stringKey);
    }

    /**
     * Add a layer after the current ones; layers added earlier take precedence.
     */
    public void addLayer(Layer layer) {
        // Appended last, so it only answers keys that all earlier layers leave null.
        storeLayers.add(layer);
    }
}
