/*
 * Hands the Base64 utility object made by ApplicationModule to the Dagger graph, calling the
 * module on each get() and refusing a null result.
 */
package com.misalia.android;

import com.dralanor.scratch.core.SCRATCHBase64Utils;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideSCRATCHBase64UtilsFactory
    implements Factory<SCRATCHBase64Utils> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideSCRATCHBase64UtilsFactory(ApplicationModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public SCRATCHBase64Utils get() {  
    return Preconditions.checkNotNull(
        module.provideSCRATCHBase64Utils(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Same as calling the constructor; the module passed here is the one get() delegates to.
   */
  public static Factory<SCRATCHBase64Utils> create(ApplicationModule module) {
    return new ApplicationModule_ProvideSCRATCHBase64UtilsFactory(module);
  }
}
