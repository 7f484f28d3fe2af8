/*
 * Supplies a ConfigurationEditorFactory to the dependency-injection scope by fetching its override
 * store and definition generator from the same scope with empty annotations. A new factory is
 * built on each get() call, while the scope decides whether the two dependencies are shared.
 */
package com.misalia.shared.configuration;

import com.misalia.shared.configuration.definition.ConfigurationDefinitionGenerator;

import app.di.provider.ScopeAwareProvider;
import app.di.filter.Annotations;

public final class ConfigurationEditorFactory_ItchProvider extends ScopeAwareProvider<ConfigurationEditorFactory> {
  @Override
  @SuppressWarnings("unchecked")
  public ConfigurationEditorFactory get() {
    return
      new ConfigurationEditorFactory(
        scope.getInstanceWithScope(ConfigurationOverrideStore.class, Annotations.empty()),
        scope.getInstanceWithScope(ConfigurationDefinitionGenerator.class, Annotations.empty())
      );
  }

}
