/*
 * Holds the modules a DaggerAmpComponent is built from; setters reject null and return the builder
 * for chaining, and build() passes the builder to the component constructor, which reads both
 * fields.
 */
package com.misalia.android;

import com.misalia.android.prod.ProdUiModule;

import dagger.internal.Preconditions;

public final class DaggerAmpComponent$Builder {
  ApplicationModule applicationModule;
  ProdUiModule prodUiModule;

  DaggerAmpComponent$Builder() {}
  
  public AmpComponent build() {
    if (applicationModule == null) {
      throw new IllegalStateException(ApplicationModule.class.getCanonicalName() + " must be set");
    }
    // ProdUiModule is optional and gets a fresh default when unset, whereas a missing
    // ApplicationModule throws IllegalStateException above.
    if (prodUiModule == null) {
      this.prodUiModule = new ProdUiModule();
    }
    return new DaggerAmpComponent(this);
  }
  
  public DaggerAmpComponent$Builder applicationModule(ApplicationModule applicationModule) {
    this.applicationModule = Preconditions.checkNotNull(applicationModule);
    return this;
  }
  
  public DaggerAmpComponent$Builder prodUiModule(ProdUiModule prodUiModule) {
    this.prodUiModule = Preconditions.checkNotNull(prodUiModule);
    return this;
  }
}
