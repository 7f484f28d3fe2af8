/*
 * Hands a Profile2Activity its view model factory by writing the activity's field directly.
 */
package com.misalia.android.ui.profile2;

import androidx.lifecycle.ViewModelProvider;

public final class Profile2ActivityInjector {
  public static void setViewModelFactory(com.misalia.android.ui.profile2.Profile2Activity instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

}
