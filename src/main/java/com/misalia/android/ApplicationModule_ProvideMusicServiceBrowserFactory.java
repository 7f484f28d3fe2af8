/*
 * Delivers the music service browser from ApplicationModule to the Dagger graph, delegating each
 * get() to the module and turning a null result into a NullPointerException.
 */
package com.misalia.android;

import com.misalia.core.services.music.MusicServiceBrowser;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideMusicServiceBrowserFactory implements Factory<MusicServiceBrowser> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideMusicServiceBrowserFactory(ApplicationModule module) {
    // Active only under enabled assertions; without them a null module is accepted and fails at
    // the first get().
    assert module != null;
    this.module = module;
  }

  @Override
  public MusicServiceBrowser get() {
    return Preconditions.checkNotNull(
        module.provideMusicServiceBrowser(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<MusicServiceBrowser> create(ApplicationModule module) {
    return new ApplicationModule_ProvideMusicServiceBrowserFactory(module);
  }
}
