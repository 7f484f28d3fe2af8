/*
 * Single static setter that stores the given ViewModelFactory in the activity's viewModelFactory
 * field.
 */
package com.misalia.android.ui.autosync.multi;

import com.misalia.android.di.ViewModelFactory;

public final class AutoSyncMultiInjector {

    public static void setMultiActivityModel(AutoSyncMultiActivity target,  ViewModelFactory value) {
        target.viewModelFactory = value;
    }
}
