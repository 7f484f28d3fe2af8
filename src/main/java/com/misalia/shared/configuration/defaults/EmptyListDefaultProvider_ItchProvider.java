/*
 * Container provider that creates a new EmptyListDefaultProvider on every get call.
 */
package com.misalia.shared.configuration.defaults;

import app.di.provider.ScopeAwareProvider;

@SuppressWarnings("all")
public final class EmptyListDefaultProvider_ItchProvider extends ScopeAwareProvider<EmptyListDefaultProvider> {
	@Override
	public EmptyListDefaultProvider get() {
		return new EmptyListDefaultProvider();
	}

}
