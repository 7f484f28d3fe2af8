/*
 * Contract for checking a permission, requesting one through a callback, and observing the list of
 * granted permissions.
 */
package com.misalia.android.permissions;

import androidx.lifecycle.LiveData;

import app.async.ImmutableList;

public interface PermissionHelper {
    boolean hasPermission(final String requiredPermission);

    void registerCallback(final PermissionCallback callback);

    LiveData<ImmutableList<String>> getPermissionsLiveData();
}
