/*
 * Looks up configuration information for a key and method by asking the basic provider first and
 * falling back to the experiment provider, returning the first present result. Each instance owns
 * one of each delegate, created along with it.
 */
package com.misalia.shared.configuration.definition;

import com.misalia.shared.configuration.base.ConfigurationInformationProvider;

import app.async.Option;

import java.lang.reflect.Method;

public class DefaultConfigurationInformationProvider implements ConfigurationInformationProvider {
    private final BasicConfigurationInformationProvider basicConfigurationInformationProvider = new BasicConfigurationInformationProvider();
    private final ExperimentConfigurationInformationProvider experimentConfigurationInformationProvider = new ExperimentConfigurationInformationProvider();

    @Override
    public Option<ConfigurationInformation<?, ?>> get(String key, Method method) {
        final Option<ConfigurationInformation<?, ?>> basicResult = basicConfigurationInformationProvider.get(key, method);
        if (basicResult.isPresent()) {
            return basicResult;
        }
        // Reached only when the basic lookup is empty; this result may still be none.
        return experimentConfigurationInformationProvider.get(key, method);
    }
}
