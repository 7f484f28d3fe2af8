/*
 * Supplies the EntitlementsService by asking AppModule each time get() runs, with a null result
 * rejected rather than injected.
 */
package com.misalia.android.di;

import app.entitlements.EntitlementsService;

import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideCoinLedgerFactory implements Provider<EntitlementsService> {
    private final AppModule module;

    public ProvideCoinLedgerFactory(AppModule module) {
        this.module = module;
    }

    public static ProvideCoinLedgerFactory create(AppModule module) {
        return new ProvideCoinLedgerFactory(module);
    }

    public static EntitlementsService proxyProvideCoinLedger(AppModule instance) {
        // Preconditions.checkNotNull throws NullPointerException with this message if the shared
        // container returned null.
        return Preconditions.checkNotNull(instance.provideCoinLedger(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public EntitlementsService get() {
        // No caching: each get() performs a fresh container lookup through the module.
        return proxyProvideCoinLedger(this.module);
    }
}
