/*
 * Provides the system WifiManager, refusing to inject null.
 */
package com.misalia.android.di;

import android.net.wifi.WifiManager;

import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideWifiManagerFactory implements Provider<WifiManager> {
    private final AppModule module;

    public ProvideWifiManagerFactory(AppModule module) {
        this.module = module;
    }

    public static ProvideWifiManagerFactory create(AppModule module) {
        return new ProvideWifiManagerFactory(module);
    }

    public static WifiManager proxyProvideWifiManager(AppModule instance) {
        // getSystemService can return null when Wi-Fi is unavailable; this check turns that into a
        // NullPointerException with the message.
        return Preconditions.checkNotNull(instance.provideWifiManager(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public WifiManager get() {
        // Each get() repeats the system-service lookup through the module.
        return proxyProvideWifiManager(this.module);
    }
}
