/*
 * Hands out CoinPurchaseViewModel instances from AppModule.provideCoinsManager, rejecting null.
 */
package com.misalia.android.di;

import com.misalia.android.ui.player.coins.CoinPurchaseViewModel;

import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideCoinsManagerFactory implements Provider<CoinPurchaseViewModel> {
    private final AppModule module;

    public ProvideCoinsManagerFactory(AppModule module) {
        this.module = module;
    }

    public static ProvideCoinsManagerFactory create(AppModule module) {
        return new ProvideCoinsManagerFactory(module);
    }

    public static CoinPurchaseViewModel proxyProvideCoinsManager(AppModule instance) {
        // Because the module uses new, every call here yields a distinct view model; a null result
        // throws NullPointerException with the given message.
        return Preconditions.checkNotNull(instance.provideCoinsManager(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public CoinPurchaseViewModel get() {
        return proxyProvideCoinsManager(this.module);
    }
}
