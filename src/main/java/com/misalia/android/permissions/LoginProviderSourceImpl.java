/*
 * Builds the list of available login providers from linked Facebook and Google accounts and from
 * the given activity's contacts read permission. Nothing is computed until refresh is called; each
 * refresh rebuilds the list, stores it for synchronous reads through getCurrentProviders and posts
 * it to the LiveData.
 */
package com.misalia.android.permissions;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.misalia.android.common.helpers.LinkedAccounts;

import app.async.ImmutableList;

/**
 * A class the keeps track of relevant logins
 */
public class LoginProviderSourceImpl implements LoginProviderSource {
    private final MutableLiveData<ImmutableList<LoginProvider>> providersLiveData;
    /**
     * Starts empty and is replaced on each refresh, so before the first refresh
     * getCurrentProviders returns an empty list while the LiveData holds no value yet.
     */
    private ImmutableList<LoginProvider> providers;
    private final Activity activity;

    public LoginProviderSourceImpl(Activity activity) {
        providersLiveData = new MutableLiveData<>();
        providers = ImmutableList.empty();
        this.activity = activity;
    }

    private boolean hasContactsPermission() {
        return PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(
                activity,
                android.Manifest.permission.READ_CONTACTS
        );
    }

    private void updateProviders() {
        ImmutableList.Builder<LoginProvider> builder = ImmutableList.builder();
        final boolean hasFacebook = LinkedAccounts.isFacebookLinked();
        final boolean hasGoogle = LinkedAccounts.isGoogleLinked();
        final boolean hasContacts = hasContactsPermission();

        if (hasFacebook) {
            builder.add(LoginProvider.FACEBOOK);
        }
        if (hasGoogle) {
            builder.add(LoginProvider.GOOGLE);
        }
        if (hasContacts) {
            builder.add(LoginProvider.CONTACT);
        }

        // The order is fixed as FACEBOOK, GOOGLE, CONTACT; for example, with only the contacts
        // permission granted the list is the single element CONTACT.
        providers = builder.build();

        providersLiveData.postValue(providers);

    }

    @Override
    public LiveData<ImmutableList<LoginProvider>> getLoginProviders() {
        return providersLiveData;
    }


    public ImmutableList<LoginProvider> getCurrentProviders() {
        return providers;
    }

    public void refresh() {
        updateProviders();
    }

}
