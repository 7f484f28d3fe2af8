/*
 * Acts as both information provider and converter for a paywall experiment stored as a String. get
 * always describes the item as String-typed with this object as the converter. toRaw parses JSON
 * text with the ScratchConfiguration reader and the experiment mapper, while toSimple returns only
 * the experiment's name.
 */
package com.misalia.shared.configuration.defaults;

import com.misalia.shared.configuration.base.ConfigurationInformationProvider;
import com.misalia.shared.configuration.base.ConfigurationValueConverter;
import com.misalia.shared.model.configuration.experiments.paywall.multipackages.MultiPackagesPaywallExperiment;
import com.misalia.shared.model.configuration.experiments.paywall.multipackages.MultiPackagesPaywallExperimentMapper;
import com.dralanor.scratch.ScratchConfiguration;

import app.async.Option;

import java.lang.reflect.Method;

public class MultiPackagesPaywallConfigProvider implements ConfigurationInformationProvider, ConfigurationValueConverter<String, MultiPackagesPaywallExperiment> {

    @Override
    public MultiPackagesPaywallExperiment toRaw(String config) {
        // Null, empty, or text whose first non-space character is not an opening brace gives null
        // instead of a parse attempt; "abc" gives null.
        if (config == null || config.isEmpty() || !config.trim().startsWith("{")) {
            return null;
        } else {
            return MultiPackagesPaywallExperimentMapper.toObject(ScratchConfiguration.getJsonReaderFactory().parse(config).getObject()); 
        }
    }

    @Override
    public String toSimple(MultiPackagesPaywallExperiment raw) {
        // toRaw expects a JSON object, so a name fed back into it returns null unless it starts
        // with a brace.
        return raw == null ? null : raw.name();
    }

    @Override
    public Option<ConfigurationInformation<?, ?>> get(String field, Method method) {
        return Option.<ConfigurationInformation<?, ?>>some(new ConfigurationInformation<>(String.class, this));
    }
}
