/*
 * Stores an enum as its constant name and reads it back by name lookup; null maps to null in both
 * directions.
 */
package com.misalia.shared.configuration.base;

public class EnumConfigurationValueConverter<E extends Enum<E>> implements ConfigurationValueConverter<String, E> {
    
    private final Class<E> enumClass;
    
    public EnumConfigurationValueConverter(Class<E> enumClass) {
        this.enumClass = enumClass;
    }

    @Override
    public E toRaw(String config) {
        if (config == null || config.trim().isEmpty()) {
            return null;
        }
        // The text passed here is not trimmed, so surrounding spaces or an unknown name make
        // Enum.valueOf throw.
        return Enum.valueOf(enumClass, config);
    }

    @Override
    public String toSimple(E raw) {
        if (raw == null) {
            return null;
        }
        return raw.name();
    }
}
