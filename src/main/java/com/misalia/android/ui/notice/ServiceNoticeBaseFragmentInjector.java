/*
 * Static setter that writes the fragment's sessionManager2 field, which the secondary-button
 * handler reads.
 */
package com.misalia.android.ui.notice;

import com.misalia.android.party.PlayerService;

public final class ServiceNoticeBaseFragmentInjector {
    public static void setSessionManager(ServiceNoticeBaseFragment instance, PlayerService client) {
        instance.sessionManager2 = client;
    }
}
