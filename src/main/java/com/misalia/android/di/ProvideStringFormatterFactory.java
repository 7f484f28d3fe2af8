/*
 * Supplies StringFormatter from AppModule's no-argument provideLogStore, by way of the static
 * provideStringFormatter.
 */
package com.misalia.android.di;

import dagger.internal.Preconditions;
import javax.inject.Provider;
import e.a.d.geo.StringFormatter;

public final class ProvideStringFormatterFactory implements Provider<StringFormatter> {
  private final AppModule module;

  public ProvideStringFormatterFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public StringFormatter get() {
    return provideStringFormatter(module);
  }

  public static ProvideStringFormatterFactory create(AppModule module) {
    return new ProvideStringFormatterFactory(module);
  }

  public static StringFormatter provideStringFormatter(AppModule instance) {
    // A null from provideLogStore throws a NullPointerException with this message; otherwise the
    // module's object is returned unchanged.
    return Preconditions.checkNotNull(instance.provideLogStore(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
