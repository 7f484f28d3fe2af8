/*
 * Exposes, as LiveData, the list of login providers currently available to the user.
 */
package com.misalia.android.permissions;

import androidx.lifecycle.LiveData;

import app.async.ImmutableList;

public interface LoginProviderSource {

    enum LoginProvider {
        FACEBOOK, GOOGLE, CONTACT
    }

    LiveData<ImmutableList<LoginProvider>> getLoginProviders();

}
