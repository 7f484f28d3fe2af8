/*
 * Describes every item as stored in its accessor's own return type, using the shared identity
 * converter. The key is ignored and the result is always present.
 */
package com.misalia.shared.configuration.base;

import app.async.Option;

import java.lang.reflect.Method;

public class NoConversionConfigurationInformationProvider implements ConfigurationInformationProvider {

    @Override
    public Option<ConfigurationInformation<?, ?>> get(String field, Method method) {
        return Option.<ConfigurationInformation<?, ?>>some(
                new ConfigurationInformation<>(method.getReturnType(), 
                        SimpleConfigurationValueConverter.getInstance()));
    }    
}
