/*
 * Identity converter: both directions return their argument unchanged.
 */
package com.misalia.shared.configuration.base;

public class SimpleConfigurationValueConverter<T> implements ConfigurationValueConverter<T, T> {

    public static final SimpleConfigurationValueConverter<?> INSTANCE 
            = new SimpleConfigurationValueConverter<>();
    
    /**
     * One shared instance serves every type parameter; under erasure the cast does nothing at run
     * time, and no method inspects T.
     */
    @SuppressWarnings("unchecked")
    public static <T> SimpleConfigurationValueConverter<T> getInstance() {
        return (SimpleConfigurationValueConverter<T>) INSTANCE;
    }

    @Override
    public T toSimple(T raw) {
        return raw;
    }

    @Override
    public T toRaw(T config) {
        return config;
    }

}
