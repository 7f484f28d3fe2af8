/*
 * Returns the InputMethodManager from AppModule.provideInputMethodManager on each get(), without
 * caching, and throws NullPointerException with the message below if the module gives null.
 */
package com.misalia.android.di;

import android.view.inputmethod.InputMethodManager;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideInputMethodManagerFactory implements Provider<InputMethodManager> {
  private final AppModule module;

  public ProvideInputMethodManagerFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public InputMethodManager get() {
    return proxyProvideInputMethodManager(module);
  }

  public static ProvideInputMethodManagerFactory create(AppModule module) {
    return new ProvideInputMethodManagerFactory(module);
  }

  public static InputMethodManager proxyProvideInputMethodManager(AppModule instance) {
    return Preconditions.checkNotNull(
        instance.provideInputMethodManager(), 
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
