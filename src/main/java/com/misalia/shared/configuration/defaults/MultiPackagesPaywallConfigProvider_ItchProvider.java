/*
 * Container provider that creates a new MultiPackagesPaywallConfigProvider per get call; that
 * class holds no state.
 */
package com.misalia.shared.configuration.defaults;

import app.di.provider.ScopeAwareProvider;

public final class MultiPackagesPaywallConfigProvider_ItchProvider extends ScopeAwareProvider<MultiPackagesPaywallConfigProvider> {
	@Override
	public MultiPackagesPaywallConfigProvider get() {
		return new MultiPackagesPaywallConfigProvider();
	}

}
