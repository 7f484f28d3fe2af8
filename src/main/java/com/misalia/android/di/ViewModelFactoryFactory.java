/*
 * Supplies a fresh ViewModelFactory on every get(), built around the class-to-Provider map its
 * provider returns at that moment.
 */
package com.misalia.android.di;

import androidx.lifecycle.ViewModel;
import java.util.Map;
import javax.inject.Provider;

public final class ViewModelFactoryFactory implements Provider<ViewModelFactory> {
  private final Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> creatorsProvider;

  public ViewModelFactoryFactory(
      Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> creatorsProvider) {
    this.creatorsProvider = creatorsProvider;
  }

  @Override
  public ViewModelFactory get() {
    // No caching here: two get() calls give two factories, which share creators only if
    // creatorsProvider returns the same map.
    return new ViewModelFactory(creatorsProvider.get());
  }

  public static ViewModelFactoryFactory create(
      Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> creatorsProvider
  ) {
    return new ViewModelFactoryFactory(creatorsProvider);
  }
}
