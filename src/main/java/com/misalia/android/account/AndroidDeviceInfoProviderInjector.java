/*
 * Assigns AndroidDeviceInfoProvider's package-private authManager and userStore fields for the
 * constructor's injection call.
 */
package com.misalia.android.account;

import com.misalia.android.common.AppSessionState;

public final class AndroidDeviceInfoProviderInjector {
    public static void injectAuthManager(AndroidDeviceInfoProvider receiver, AndroidAuthManager authManager) {
        receiver.authManager = authManager;
    }

    public static void injectUserStore(AndroidDeviceInfoProvider receiver, AppSessionState userStore) {
        receiver.userStore = userStore;
    }
}
