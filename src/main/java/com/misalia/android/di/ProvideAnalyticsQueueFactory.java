/*
 * Supplies an HttpClient built by AppModule.provideAnalyticsQueue from a RequestExecutor taken
 * from its provider on each get(). Nothing is cached, so every get() repeats both calls and
 * rejects a null client.
 */
package com.misalia.android.di;

import com.dralanor.scratch.http.HttpClient;
import transport.RequestExecutor;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideAnalyticsQueueFactory implements Provider<HttpClient> {
  private final AppModule module;

  private final Provider<RequestExecutor> requestExecutorProvider;

  public ProvideAnalyticsQueueFactory(
      AppModule module,
      Provider<RequestExecutor> requestExecutorProvider) {
    this.module = module;
    this.requestExecutorProvider = requestExecutorProvider;
  }

  @Override
  public HttpClient get() {
    // The executor is fetched first, so if its provider throws, the module method is never called.
    return proxyProvideAnalyticsQueue(module, requestExecutorProvider.get());
  }

  public static ProvideAnalyticsQueueFactory create(
      AppModule module,
      Provider<RequestExecutor> requestExecutorProvider
  ) {
    return new ProvideAnalyticsQueueFactory(module, requestExecutorProvider);
  }

  public static HttpClient proxyProvideAnalyticsQueue(AppModule instance,
      RequestExecutor requestExecutor) {
    // Dagger's checkNotNull throws NullPointerException with this message when the module returns
    // null, and otherwise returns the value unchanged.
    return Preconditions.checkNotNull(
        instance.provideAnalyticsQueue(requestExecutor), 
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
