/*
 * Supplies MusicServiceRegistry through AppModule's no-argument provideCommandDispatcher. The
 * instance method get() and the static provideMusicServiceRegistry reach the module the same way.
 */
package com.misalia.android.di;

import dagger.internal.Preconditions;
import javax.inject.Provider;
import app.client.android.music.service.MusicServiceRegistry;

public final class ProvideMusicServiceRegistryFactory implements Provider<MusicServiceRegistry> {
  private final AppModule module;

  public ProvideMusicServiceRegistryFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public MusicServiceRegistry get() {
    return provideMusicServiceRegistry(module);
  }

  public static ProvideMusicServiceRegistryFactory create(AppModule module) {
    return new ProvideMusicServiceRegistryFactory(module);
  }

  public static MusicServiceRegistry provideMusicServiceRegistry(AppModule instance) {
    // A null result becomes a NullPointerException carrying this message, so anything injected
    // with it never receives a null registry.
    return Preconditions.checkNotNull(instance.provideCommandDispatcher(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
