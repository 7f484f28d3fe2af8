/*
 * Writes the view model factory straight into the activity's package-private field, which
 * bindViewModel later reads.
 */
package com.misalia.android.ui.party.settings.permissions;

import androidx.lifecycle.ViewModelProvider;

public final class PartyPermissionsInjector {
    public static void setViewModelFactory(PartyPermissionsActivity activity, ViewModelProvider.Factory viewModelFactory) {
        activity.viewModelFactory = viewModelFactory;
    }
}
