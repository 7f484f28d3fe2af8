/*
 * Hands out the AudioManager from AppModule.provideAudioManager on each get(), with no caching of
 * its own, and throws NullPointerException with the message below if the module returns null.
 */
package com.misalia.android.di;

import android.media.AudioManager;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideAudioManagerFactory implements Provider<AudioManager> {
  private final AppModule module;

  public ProvideAudioManagerFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public AudioManager get() {
    return proxyProvideAudioManager(module);
  }

  public static ProvideAudioManagerFactory create(AppModule module) {
    return new ProvideAudioManagerFactory(module);
  }

  public static AudioManager proxyProvideAudioManager(AppModule instance) {
    return Preconditions.checkNotNull(
        instance.provideAudioManager(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
