/*
 * Gives the scope a new SimplifiedPaywallConfigProvider on each get call; it needs no
 * dependencies.
 */
package com.misalia.shared.configuration.defaults;

import app.di.provider.ScopeAwareProvider;

public final class SimplifiedPaywallConfigProvider_ItchProvider extends ScopeAwareProvider<SimplifiedPaywallConfigProvider> {

    @Override
    public SimplifiedPaywallConfigProvider get() {
        return new SimplifiedPaywallConfigProvider();
    }
}
