/*
 * Builds the generator through its three-argument constructor, taking the service locator,
 * conditional default value provider and DefaultConfigurationInformationProvider from the
 * enclosing scope with empty annotations. The annotation-based default provider that the
 * one-argument constructor creates is therefore not used.
 */
package com.misalia.shared.configuration.definition;

import com.misalia.shared.configuration.base.ConfigurationServiceLocator;
import com.misalia.shared.configuration.defaults.ConditionalDefaultValueProvider;

import app.di.filter.Annotations;
import app.di.provider.ScopeAwareProvider;

public final class ConfigurationDefinitionGenerator_ItchProvider extends ScopeAwareProvider<ConfigurationDefinitionGenerator> {

    @Override
    public ConfigurationDefinitionGenerator get() {
        return new ConfigurationDefinitionGenerator(scope.getInstanceWithScope(ConfigurationServiceLocator.class, Annotations.empty()),
                scope.getInstanceWithScope(ConditionalDefaultValueProvider.class, Annotations.empty()),
                scope.getInstanceWithScope(DefaultConfigurationInformationProvider.class, Annotations.empty()));
    }
}
