/*
 * Sets AndroidAuthManager's package-private serviceRegistry and userStore fields, which init()
 * fills by injection before using them.
 */
package com.misalia.android.account;

import com.misalia.android.common.AppSessionState;

import app.client.android.music.service.MusicServiceRegistry;

public final class AndroidAuthManagerInjector {
    public static void injectServiceRegistry(AndroidAuthManager receiver, MusicServiceRegistry serviceRegistry) {
        receiver.serviceRegistry = serviceRegistry;
    }

    public static void injectUserStore(AndroidAuthManager receiver, AppSessionState userStore) {
        receiver.userStore = userStore;
    }
}
