/*
 * Scope-aware provider whose get builds a fresh DefaultConfigurationInformationProvider on every
 * call, caching nothing itself.
 */
package com.misalia.shared.configuration.definition;

import app.di.provider.ScopeAwareProvider;

public final class DefaultConfigurationInformationProvider_ItchProvider extends ScopeAwareProvider<DefaultConfigurationInformationProvider> {
  @Override
  public DefaultConfigurationInformationProvider get() {
    return new DefaultConfigurationInformationProvider();
  }
}
