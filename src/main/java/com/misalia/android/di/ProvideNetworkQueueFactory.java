/*
 * Provides the "NetworkQueue" OperationExecutor as an OperationQueue by calling AppModule on each
 * get().
 */
package com.misalia.android.di;

import com.dralanor.scratch.dispatch.OperationQueue;

import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideNetworkQueueFactory implements Provider<OperationQueue> {
    private final AppModule module;

    public ProvideNetworkQueueFactory(AppModule module) {
        this.module = module;
    }

    public static ProvideNetworkQueueFactory create(AppModule module) {
        return new ProvideNetworkQueueFactory(module);
    }

    public static OperationQueue proxyProvideNetworkQueue(AppModule instance) {
        // Every call builds a new executor; sharing one needs a scope around this provider. A null
        // result throws NullPointerException.
        return Preconditions.checkNotNull(instance.provideNetworkQueue(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public OperationQueue get() {
        return proxyProvideNetworkQueue(this.module);
    }
}
