/*
 * Exposes ApplicationModule's network upload queue through Dagger's Factory interface; the module
 * is held for the factory's lifetime and called afresh on each get().
 */
package com.misalia.android;

import com.misalia.host.storage.AmpNetworkUploadQueue;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideNetworkUploadQueueFactory
    implements Factory<AmpNetworkUploadQueue> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideNetworkUploadQueueFactory(ApplicationModule module) {
    assert module != null;
    this.module = module;
  }

  /**
   * checkNotNull passes a non-null queue through and throws NullPointerException with the message
   * otherwise.
   */
  @Override
  public AmpNetworkUploadQueue get() {  
    return Preconditions.checkNotNull(
        module.provideNetworkUploadQueue(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AmpNetworkUploadQueue> create(ApplicationModule module) {
    return new ApplicationModule_ProvideNetworkUploadQueueFactory(module);
  }
}
