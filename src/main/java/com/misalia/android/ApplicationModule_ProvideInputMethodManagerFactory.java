/*
 * Supplies the input method manager from ApplicationModule to the Dagger graph, calling the module
 * on every get() and refusing a null result.
 */
package com.misalia.android;

import android.view.inputmethod.InputMethodManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideInputMethodManagerFactory
    implements Factory<InputMethodManager> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideInputMethodManagerFactory(ApplicationModule module) {
    // This check runs only when the JVM has assertions enabled; otherwise a null module is stored
    // and fails at the first get().
    assert module != null;
    this.module = module;
  }

  @Override
  public InputMethodManager get() {  
    return Preconditions.checkNotNull(
        module.provideInputMethodManager(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<InputMethodManager> create(ApplicationModule module) {
    return new ApplicationModule_ProvideInputMethodManagerFactory(module);
  }
}
