/*
 * Overwrites a TwilioVideoSession's injected permission monitor through package access, replacing
 * what the constructor injected.
 */
package com.misalia.android.video.session;

import com.misalia.android.video.service.DevicePermissionMonitor;

public final class TwilioVideoSessionInjector {

    public static void setMediaPermissions(final TwilioVideoSession session,
                                        final DevicePermissionMonitor mediaPermissions) {
        session.mediaPermissions = mediaPermissions;
    }

}
