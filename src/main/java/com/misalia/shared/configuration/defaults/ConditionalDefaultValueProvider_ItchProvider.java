/*
 * Container provider that builds a new ConditionalDefaultValueProvider on each get call. It
 * resolves the PreferencesStore and the Environment from the current scope with no qualifier
 * annotations.
 */
package com.misalia.shared.configuration.defaults;

import com.misalia.shared.model.environment.Environment;

import app.platform.PreferencesStore;
import app.di.filter.Annotations;
import app.di.provider.ScopeAwareProvider;

@SuppressWarnings("all")
public final class ConditionalDefaultValueProvider_ItchProvider extends ScopeAwareProvider<ConditionalDefaultValueProvider> {
	@Override
	public ConditionalDefaultValueProvider get() {
		// Argument order follows the constructor: preferences store first, then environment.
		return new ConditionalDefaultValueProvider(
			scope.getInstanceWithScope(PreferencesStore.class, Annotations.empty()),
			scope.getInstanceWithScope(Environment.class, Annotations.empty())
		);
	}

}
