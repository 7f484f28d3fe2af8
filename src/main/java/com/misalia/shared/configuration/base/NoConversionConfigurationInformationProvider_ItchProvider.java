/*
 * Container provider that builds a new NoConversionConfigurationInformationProvider on each get
 * call; that class holds no state.
 */
package com.misalia.shared.configuration.base;

import app.di.provider.ScopeAwareProvider;

public final class NoConversionConfigurationInformationProvider_ItchProvider extends ScopeAwareProvider<NoConversionConfigurationInformationProvider> {
	@Override
	public NoConversionConfigurationInformationProvider get() {
		return new NoConversionConfigurationInformationProvider();
	}

}
