/*
 * Supplies the JSON parser built by ApplicationModule to the Dagger graph; the module is held from
 * construction and queried on each get().
 */
package com.misalia.android;

import com.dralanor.scratch.core.json.SCRATCHJsonParser;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideJsonParserFactory
    implements Factory<SCRATCHJsonParser> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideJsonParserFactory(ApplicationModule module) {
    // Enforced only with assertions enabled; a null module otherwise surfaces as a
    // NullPointerException in get().
    assert module != null;
    this.module = module;
  }

  @Override
  public SCRATCHJsonParser get() {  
    return Preconditions.checkNotNull(
        module.provideJsonParser(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SCRATCHJsonParser> create(ApplicationModule module) {
    return new ApplicationModule_ProvideJsonParserFactory(module);
  }
}
