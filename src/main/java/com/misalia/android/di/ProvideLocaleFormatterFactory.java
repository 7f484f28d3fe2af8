/*
 * Supplies a ProfileHelper from AppModule.provideLocaleFormatter for injection. get() on an
 * instance forwards its stored module to the static provideLocaleFormatter, which calls the module
 * and checks the result.
 */
package com.misalia.android.di;

import com.misalia.android.common.parse.ProfileHelper;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideLocaleFormatterFactory implements Provider<ProfileHelper> {
  private final AppModule module;

  public ProvideLocaleFormatterFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public ProfileHelper get() {
    return provideLocaleFormatter(module);
  }

  public static ProvideLocaleFormatterFactory create(AppModule module) {
    return new ProvideLocaleFormatterFactory(module);
  }

  /**
   * Throws NullPointerException with the message below when the module returns null, rather than
   * passing null on.
   */
  public static ProfileHelper provideLocaleFormatter(AppModule instance) {
    return Preconditions.checkNotNull(instance.provideLocaleFormatter(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
