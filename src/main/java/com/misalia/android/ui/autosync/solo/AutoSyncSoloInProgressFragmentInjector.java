/*
 * Sets the fragment's viewModelFactory field directly, so this has to run before the fragment
 * reads the factory.
 */
package com.misalia.android.ui.autosync.solo;

import com.misalia.android.di.ViewModelFactory;

public final class AutoSyncSoloInProgressFragmentInjector {

    public static void inject(AutoSyncSoloInProgressFragment fragment, ViewModelFactory viewModelFactory) {
        fragment.viewModelFactory = viewModelFactory;
    }
}
