/*
 * Builds the HTTP request factory by passing a request executor, taken from an injected provider,
 * into the module's provide method, then null-checks the result before it reaches the Dagger
 * graph.
 */
package com.misalia.android;

import com.dralanor.gohttp.executor.GoRequestExecutor;
import com.dralanor.scratch.core.http.SCRATCHHttpRequestFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideHttpRequestFactoryFactory
    implements Factory<SCRATCHHttpRequestFactory> {
  private final ApplicationModule module;

  /**
   * Held as a Provider so the executor is resolved when get() runs, not when this factory is
   * built.
   */
  private final Provider<GoRequestExecutor> requestExecutorProvider;

  public ApplicationModule_ProvideHttpRequestFactoryFactory(
      ApplicationModule module, Provider<GoRequestExecutor> requestExecutorProvider) {
    assert module != null;
    this.module = module;
    assert requestExecutorProvider != null;
    this.requestExecutorProvider = requestExecutorProvider;
  }

  @Override
  public SCRATCHHttpRequestFactory get() {
    // The executor is fetched before the module call; a null from the module throws
    // NullPointerException with the message below.
    return Preconditions.checkNotNull(
        module.provideHttpRequestFactory(requestExecutorProvider.get()),
            "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SCRATCHHttpRequestFactory> create(
    ApplicationModule module, Provider<GoRequestExecutor> requestExecutorProvider) {
    return new ApplicationModule_ProvideHttpRequestFactoryFactory(module, requestExecutorProvider);
  }
}
